/*
 * Builds and signs an outbound AUTACK 130100 acknowledgement for the pending security records of
 * one sender, qualifier and hash type, and records each acknowledged item as a new transaction
 * detail. Routing ids and the certificate identity come from exchange headers, and the selection
 * keys come from the map body. Records are first stamped status 5. Each one then either gets
 * USX/USY segments and a detail row and moves to status 3, or is marked 2 when its detail is
 * missing. If signing fails, all of them are marked 4. Output headers carry the file id, the
 * timestamp and a Y/N flag, and the message text is the body.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.TxnAutackBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.fedi.facade.SecurityFacade;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnAutackService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.isecurity2_0.ISecurityException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutAck130100Out extends BaseProcess {

	protected Logger log = Logger.getLogger(getClass());
	
	@Autowired
	private TxnAutackService txnAutackService;
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	private TxnDetailService txnDetailService;	
	
	@Override
	public void process(Exchange exchange) {
		// Stays "N" unless signing succeeds; the value is passed on in the P130100O_OK header.
		String P130100O_OK="N";
		@SuppressWarnings("unchecked")
		Map<String, String> body=exchange.getIn().getBody(Map.class);;
		String nowStr=DateUtil.getNowYYYYMMDDHHMMSS();
		String today=DateUtil.getNowYYMMDD();
		String today4=DateUtil.getNowYYYYMMDD();
		// nowStr is YYYYMMDDHHMMSS, so characters 8 to 12 give HHMM for the UNB time and
		// characters from 8 on give HHMMSS for the USH security timestamp.
		String nowTime4 =nowStr.substring(8,12);
		String nowTime6 =nowStr.substring(8);
		
		String MYBANK_EDI_ID=exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String VAB_EDI_QUAL=exchange.getIn().getHeader("VAB_EDI_QUAL",String.class);
		String FISC_EDI_QUAL=exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);
		
		String sendId=body.get("SendId");
		String sendQual=body.get("SendQual");
		String hashType=body.get("HashType");
		String procStatus=body.get("ProcStatus");
		
		// The sender's qualifier decides routing: it picks the RID sequence, the EOI_OR_NODE
		// header and the detail data kinds below.
		String node=sendQual;
		
		String csn="";
		String cn="";
		String caname="";
		String digestMethod="SHA256";
		// Hash type "48" selects the 2048 certificate serial and user CN headers with SHA256; any
		// other value uses the plain headers with SHA1. The CA name header is the same in both
		// cases. hashType must be non-null here.
		if (hashType.equals("48")){
			csn=exchange.getIn().getHeader("BANK_XML_CSN_2048", String.class);
			cn=exchange.getIn().getHeader("BANK_XML_USER_CN_2048", String.class);
			caname=exchange.getIn().getHeader("BANK_XML_CA_NAME", String.class);
		}else{
			csn=exchange.getIn().getHeader("BANK_XML_CSN", String.class);
			cn=exchange.getIn().getHeader("BANK_XML_USER_CN", String.class);
			caname=exchange.getIn().getHeader("BANK_XML_CA_NAME", String.class);
			digestMethod="SHA1";
		}
		
		String rLogId="";
		// The VAB qualifier uses the XRID sequence and EOI, FISC uses ZRID and FISC, and anything
		// else uses YRID and NODE. The RID is also the file name stored on each new detail.
		if (node.equals(VAB_EDI_QUAL)){
			rLogId=seqNoStoreService.newRID(today,"XRID");
			exchange.getOut().setHeader("EOI_OR_NODE", "EOI");
		}else if (node.equals(FISC_EDI_QUAL)){
			rLogId=seqNoStoreService.newRID(today,"ZRID");
			exchange.getOut().setHeader("EOI_OR_NODE", "FISC");
		}else{
			rLogId=seqNoStoreService.newRID(today, "YRID");
			exchange.getOut().setHeader("EOI_OR_NODE", "NODE");
		}
		StringBuilder filename = new StringBuilder();
		String sfilename= filename.append(rLogId).toString();
		
		// Records are marked "5" and saved before any segment is built, so a record keeps status 5
		// only if processing stops before its own update.
		List<TxnAutackBean> TABs= txnAutackService.getTxnAutack99BySendIdSendQualHashType(sendId, sendQual, hashType, procStatus);
		for (TxnAutackBean TAB : TABs){
			TAB.setProcDate(nowStr);
			TAB.setProcStatus("5");
		}
		txnAutackService.saveOrUpdateAllTxnAutack(TABs);
		// Counts the segments from UNH through UNT inclusive for the UNT count. With one
		// acknowledged record it reaches 6 header segments, plus 2 for USX and USY, plus UST, USR
		// and UNT, giving 11.
		int untCnt=0;
		
		String controlNo=seqNoStoreService.newId(today, "Txncontrl") ;
		String stanNo=seqNoStoreService.newStanNo(today);
		
		StringBuilder ediContent=new StringBuilder();
		StringBuilder signContent=new StringBuilder();
		
		ediContent.append("UNB+UNOA:2+");		
		// Our EDI id is always paired with the FISC qualifier as the sender; the recipient is the
		// original sender id with its qualifier.
		ediContent.append(MYBANK_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");

		ediContent.append(sendId).append(":").append(node).append("+");
		ediContent.append(today).append(":").append(nowTime4).append("+");
		ediContent.append(controlNo).append("++").append("130100").append("'");

		ediContent.append("UNH+").append(stanNo).append("+").append("AUTACK:1:1:UN:").append("130100").append("'");//UNH		
		untCnt++;
			
		untCnt++;
		ediContent.append("USH+94W+5+01+1+1+2+2+1++++1:").append(today4).append(":").append(nowTime6).append("'");//USH
			signContent.append("USH+94W+5+01+1+1+2+2+1++++1:").append(today4).append(":").append(nowTime6).append("'");//USH
		log.info("HASH TYPE="+hashType);
		untCnt++;
		ediContent.append("USA+1:::").append(hashType).append(":1'");//USA
			signContent.append("USA+1:::").append(hashType).append(":1'");//USA
            	
		untCnt++;
		ediContent.append("USC+").append(csn).append("+3:::::").append(caname).append("::").append(cn).append("'"); //USC
			signContent.append("USC+").append(csn).append("+3:::::").append(caname).append("::").append(cn).append("'"); //USC
		untCnt++;	
		ediContent.append("USA+6:::10:1'");
			signContent.append("USA+6:::10:1'");
		untCnt++;
		ediContent.append("USB+2'");
			signContent.append("USB+2'");
	
		List<TxnDetailBean> TDBList=new ArrayList<TxnDetailBean>();
		for (TxnAutackBean TAB :TABs){			
			TxnDetailBean TDB=new TxnDetailBean();
			TxnDetailBean TDB2=new TxnDetailBean();
			TDB2=txnDetailService.getTxnDetailById(TAB.getDetailUnitId());
			// A record whose detail is missing or has no VabId gets status "2" and adds no
			// segments and no detail row.
			if (TDB2==null||TDB2.getVabId()==null ){		
				TAB.setProcStatus("2");
				txnAutackService.updateTxnAutack(TAB);
				continue;
			}else{
				untCnt++;
			ediContent.append("USX+").append(TAB.getIctlNo()).append("+").append(TAB.getMsgRefNo()).append("'");//USX
			signContent.append("USX+").append(TAB.getIctlNo()).append("+").append(TAB.getMsgRefNo()).append("'");//USX
		
				StringBuilder presec=new StringBuilder();
				// The security reference is PreSec1 alone, or PreSec1:PreSec2 when the second part
				// is non-empty.
				if ((TAB.getPreSec2()!=null )&&(!TAB.getPreSec2().isEmpty())   ){
					presec= presec.append(TAB.getPreSec1()).append(":").append(TAB.getPreSec2());
				}else{
					presec= presec.append(TAB.getPreSec1());	
				}
				untCnt++;
			ediContent.append("USY+01+").append(presec).append("+").append(TAB.getSecStatus()).append("'");//USY
			signContent.append("USY+01+").append(presec).append("+").append(TAB.getSecStatus()).append("'");//USY		
						
			// A null status defaults to "0" for the data-kind choice and for the stored record;
			// the USY segment above has already been written.
			if (TAB.getSecStatus()==null) { TAB.setSecStatus("0"); } 
			// Status "0" picks the success kind and any other value the failure kind on each
			// route: CSM/CFM for VAB, FS/FF for FISC, and CSN/CFN otherwise.
			if (node.equals(VAB_EDI_QUAL)){
				if (TAB.getSecStatus().equals("0")){
					TDB.setDataKind("130100_O_CSM");
				}else{
					TDB.setDataKind("130100_O_CFM");
				}
			}else if (node.equals(FISC_EDI_QUAL)){
				if (TAB.getSecStatus().equals("0")){
					TDB.setDataKind("130100_O_FS");
				}else{
					TDB.setDataKind("130100_O_FF");
				}				
			}else{
				if (TAB.getSecStatus().equals("0")){
					TDB.setDataKind("130100_O_CSN");
				}else{
					TDB.setDataKind("130100_O_CFN");
				}
			}
			
				// The new detail copies identity and dates from the original detail, links back to
				// it through OriDetailUnitId, and carries this message's control number and stan.
				TDB.setProcStatus("3");
				TDB.setBgmdate(nowStr);
				TDB.setBgmno(stanNo);
				TDB.setProcessDateTime(nowStr);
				TDB.setArriDate(nowStr);
				TDB.setVabId(TDB2.getVabId());
				TDB.setStan(TDB2.getStan());	
				TDB.setPcode("0001");
				TDB.setTransferKind(TDB2.getTransferKind());	
				TDB.setTranDate(TDB2.getTranDate());
				TDB.setRnameFlag(TDB2.getRnameFlag());
				TDB.setMasterUnitId(TDB2.getMasterUnitId());
				TDB.setFunctype(TDB2.getFunctype());
				TDB.setPaydate(TDB2.getPaydate());
				TDB.setCleardate(TDB2.getCleardate());						
				TDB.setOrderbank(TDB2.getOrderbank());				
				TDB.setOriDetailUnitId(TDB2.getDetailUnitId());//ori detail id
				TDB.setMerrcode("0000");
				TDB.setCaName(caname);
				TDB.setUserCn(cn);				
				TDB.setCsn(csn);
				TDB.setIctlno(controlNo);
				TDB.setMsgRefNo(stanNo);
				TDB.setGrpPos("0");
				TDB.setMsgPos("1");
				TDB.setFileName(sfilename);		
				
				TDBList.add(TDB);

				TAB.setProcStatus("3");
				txnAutackService.updateTxnAutack(TAB);
				}		
		}
		// Details are saved in one batch after the loop; nothing is saved when every record was
		// skipped.
		if (TDBList.size() >0) txnDetailService.saveOrUpdateAllTxnDetail(TDBList);
		
		untCnt++;
		ediContent.append("UST+01'");//UST
		
		untCnt++;
		ediContent.append("USR+01'");
		
		untCnt++;		
		ediContent.append("UNT+").append(untCnt).append("+").append(stanNo).append("'");//UNT		

		// The UNZ count is 1 because the interchange holds a single message.
		ediContent.append("UNZ+1+").append(controlNo).append("'");//UNZ
		String sediContent=ediContent.toString();							
		log.info("EDI130100O before signed=["+sediContent+"]");		
		SecurityFacade SECF=new SecurityFacade();
		try{
			log.info("digestMethod="+digestMethod);
			// Signing uses the certificate serial chosen above; on success the signed text
			// replaces the content.
			sediContent=SECF.sign(sediContent,digestMethod,csn);			
			P130100O_OK="Y";
		} catch (ISecurityException  | FEDITxnDataChkException e) {
			// On failure every fetched record is set to "4", including those already marked 2 or
			// 3. The unsigned text is still set as the body, with the flag "N".
			for (TxnAutackBean TAB :TABs){			
				TAB.setProcStatus("4");
				txnAutackService.updateTxnAutack(TAB);
			}
			P130100O_OK="N";
		
		}		
		
		//----- Send by Camel
		exchange.getOut().setHeader("RLOGID", rLogId);
		exchange.getOut().setHeader("nowTime",nowStr);

		exchange.getOut().setHeader("P130100O_OK",P130100O_OK);
		exchange.getOut().setBody(sediContent);		
	}
}
