/*
 * Builds one outgoing FINPAY 000150 EDIFACT interchange from a mapped body map and Camel headers,
 * signs it, and saves the result. process reads the field values from the body map and the bank
 * and certificate settings from the headers. It loads the master and detail records and, for
 * function types 7 and 8, the earliest 000150_O detail under the same master. It then appends the
 * segments from UNB to UNZ in a fixed order to one StringBuilder and passes the whole string to
 * SecurityFacade for signing. Whatever the signing outcome, it updates both records and puts the
 * text and status headers on the out message.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.fedi.facade.SecurityFacade;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.isecurity2_0.ISecurityException;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FinPay150Out extends BaseProcess {

	protected Logger log = Logger.getLogger(this.getClass());

	@Autowired
	private TxnDetailService txnDetailService;

	@Autowired
	private TxnMasterService txnMasterService;

	@Autowired
	private SeqNoStoreService seqNoStoreService;

	@Autowired
	private InchgService inchgService;

	@Override
	public void process(Exchange exchange) {
		
		// Stays "N" unless signing succeeds, and is returned in the P000150O_OK out header.
		String P000150O_OK = "N";
		
		@SuppressWarnings("unchecked")
		Map<String, Object> vmap = (Map<String, Object>) exchange.getIn()
				.getBody(Map.class);
		
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();		
		String today= DateUtil.getNowYYMMDD();
		String today4= DateUtil.getNowYYYYMMDD();
		// Characters 8 to 11 of the timestamp supply the four-character time for UNB, and
		// characters 8 onward supply the six-character time for USH, so a timestamp shorter than
		// 12 characters throws here.
		String nowTime4 = nowStr.substring(8,12);
		String nowTime6 = nowStr.substring(8);
		
		String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String BANK_ID = exchange.getIn().getHeader("BANK_ID",String.class);
		String FISC_EDI_ID = exchange.getIn().getHeader("FISC_EDI_ID",String.class);
		String FISC_EDI_QUAL = exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);
		// HASH_TYPE is later compared with equals, so a missing header causes a
		// NullPointerException.
		String HASH_TYPE = exchange.getIn().getHeader("HASH_TYPE",String.class);
		
		//TxnMaster Variable
		String funcType= (String)vmap.get("FUNCTYPE");
		// A missing or empty FUNCTYPE becomes "9", which selects the new-document branches for BGM
		// and RFF below.
		funcType = (funcType != null && funcType.length()>0)? funcType : "9";
		String clearDate = (String)vmap.get("CLEARDATE");

		//TxnDetail Variable
		String detailUnitId = (String)vmap.get("DETAILUNITID");
		// CLEARAMOUNT, FCAAMOUNT and AMOUNT are cast to BigDecimal and then dereferenced, so a
		// missing value throws before any segment is built.
		String clearAmount = ((BigDecimal)vmap.get("CLEARAMOUNT")).toString();

		//Other Variable
		String fcaType = (String)vmap.get("FCATYPE");
		String fcaAmount = ((BigDecimal)vmap.get("FCAAMOUNT")).toString();
		// FCATYPE must be present; type "15" forces the charge amount in both MOA+23 segments to
		// "0".
		fcaAmount = fcaType.equals("15")? "0" : fcaAmount;
		
		String bus = (String)vmap.get("BUS");
		String payDate = (String)vmap.get("PAYDATE");
		String aekNo = (String)vmap.get("AEKNO");
		String trandate = (String)vmap.get("TRANDATE");
		String benefBank = (String)vmap.get("BENEFBANK");
		
		String masterUnitId = (String) vmap.get("MasterUnitId") ;
		TxnDetailBean TDB = new TxnDetailBean();
		TxnMasterBean TMB = new TxnMasterBean();
		TxnDetailBean oriTDB = new TxnDetailBean();

		//=== START Prepare Data for Detail Level

		TMB = txnMasterService.getTxnMaster(masterUnitId);	
		TDB = txnDetailService.getTxnDetail(TDB, detailUnitId);

		// Only correction types 7 and 8 look up the original detail; for any other type oriTDB
		// stays the freshly constructed bean.
		if(funcType.equals("7")|| funcType.equals("8")){
			oriTDB = txnDetailService.getMinTxnDetailByMasterUnitIdAndDatakind(masterUnitId, "000150_O");
		}

		//Parameters from Mapping
		String ediFii   = (String)vmap.get("EDI_FII");
		String amount = ((BigDecimal)vmap.get("AMOUNT")).toString();
		String ediNad = (String)vmap.get("EDI_NAD");
		String ediRff =(String)vmap.get("EDI_RFF");
		// These optional mapped segments default to an empty string, so nothing is appended for
		// them when they are absent.
		ediRff = (ediRff != null && ediRff.length()>0)? ediRff:"";
		String ediINP = (String)vmap.get("EDI_INP");
		ediINP = (ediINP != null && ediINP.length()>0)? ediINP:"";
		String ediPRC = (String)vmap.get("EDI_PRC");
		ediPRC = (ediPRC !=null && ediPRC.length()>0)?ediPRC:"";
		
		//Other Variable
		String csn = "";
		String cn = "";
		String caname = "";
		String digestMethod = "SHA256";
		
		// Certificate fields are read only for hash type "48"; for other types csn, cn and caname
		// stay empty, and those empty values go into USC and the sign call.
		if(HASH_TYPE.equals("48")) {
			// XML outgoing
			csn = exchange.getIn().getHeader("BANK_XML_CSN_2048",String.class);
			cn = exchange.getIn().getHeader("BANK_XML_USER_CN_2048",String.class);
			caname = exchange.getIn().getHeader("BANK_XML_CA_NAME",String.class);
		}
		
		int idx = 1;
		int untCnt=0; 
		int ushIdx=3;
		int ustIdx=34;
		
		// The control number is shared by UNB and UNZ; the stan number is used in UNH, UNT and the
		// new BGM number. Both are drawn fresh for today on every call.
		String controlNo = seqNoStoreService.newId(today, "Txncontrl");
		String stanNo = seqNoStoreService.newStanNo(today);
		
		StringBuilder ediContent = new StringBuilder();
		
		ediContent.append("UNB+UNOA:2+");
		ediContent.append(MYBANK_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");
		ediContent.append(FISC_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");
		ediContent.append(today).append(":").append(nowTime4).append("+").append(controlNo).append("++000150++1'");
		
		ediContent.append("UNH+").append(stanNo).append("+FINPAY:D:95:TW:000150'");
		// The running untCnt is replaced at the UNT step by the count from parserUtil, so these
		// increments do not reach the output.
		untCnt++;
		
		ushIdx = untCnt;
		ediContent.append("USH+94W+1+01+1+2+2+2+1++++1:").append(today4).append(":").append(nowTime6).append("'");
		untCnt++;
		
		ediContent.append("USA+1:::").append(HASH_TYPE).append(":1'");
		untCnt++;
		
		ediContent.append("USC+").append(csn).append("+3:::::").append(caname).append("::").append(cn).append("'");
		untCnt++;
		
		ediContent.append("USA+6:::10:1'");
		untCnt++;
		
//BGM
		if(funcType.equals("9") || oriTDB.getDetailUnitId() == null || oriTDB.getDetailUnitId().isEmpty()){
			ediContent.append("BGM+NOR+").append(BANK_ID).append("000000000").append(stanNo).append("+").append(funcType).append("'");
			ediContent.append("DTM+137:").append(nowStr).append(":204'");
		}else{
			// Type 7 reuses the original BGM number if one was stored, and type 8 gets a new
			// number. Both are sent with function code 7. The DTM reuses the original date unless
			// it is empty or the literal text "null".
			if(funcType.equals("7")){
				// reuse the original BGM number when one exists
				if(oriTDB.getBgmno() != null && !oriTDB.getBgmno().isEmpty()){
					ediContent.append("BGM+NOR+").append(oriTDB.getBgmno()).append("+7'");
				}else{
					ediContent.append("BGM+NOR+").append(BANK_ID).append("000000000").append(stanNo).append("+7'");
				}

			}else{            
				ediContent.append("BGM+NOR+").append(BANK_ID).append("000000000").append(stanNo).append("+7'");
			}
			if(oriTDB.getBgmdate() != null && !oriTDB.getBgmdate().isEmpty() && 
					!oriTDB.getBgmdate().equals("null")){
				ediContent.append("DTM+137:").append(oriTDB.getBgmdate()).append(":204'");
			}else{
				ediContent.append("DTM+137:").append(nowStr).append(":204'");
			}

		}			
		untCnt++;

//BUS
		untCnt++;
		ediContent.append("BUS++DO'");
	
//MASTER FII	
		ediContent.append("FII+FT++950:25:TW'");
		untCnt++;untCnt++;
		ediContent.append("FII+OR++").append(BANK_ID).append(":25:TW'");
		ediContent.append("LIN+1'");

//CLEARDATE
		ediContent.append("DTM+209:").append(clearDate).append(":102'");
		untCnt++;untCnt++;

//DETAIL
//FII
		ediContent.append("FII+OR++").append(BANK_ID).append(":25:TW'");
		untCnt++;
		
		ediContent.append("FII+BF++").append(benefBank).append(":25:TW'");
		untCnt++;

//RFF	
		untCnt++;
		// Corrections reference the original detail unit id, so the reference stays tied to the
		// first message.
		if(funcType.equals("9") || oriTDB.getDetailUnitId() == null || oriTDB.getDetailUnitId().isEmpty()){
			ediContent.append("RFF+AIK:").append(detailUnitId).append("-000-000'");
		}else{
			ediContent.append("RFF+AIK:").append(oriTDB.getDetailUnitId()).append("-000-000'");
		}

//DTM		
		ediContent.append("DTM+171:").append(today4).append(":102'");
		untCnt++;

//MOA
		ediContent.append("MOA+143:").append(clearAmount).append("'");
		untCnt++;

//FCA
		ediContent.append("FCA+").append(fcaType).append("'");
		untCnt++;
		
		ediContent.append("MOA+23:").append(fcaAmount).append("'");
		untCnt++;

//SEQ
		ediContent.append("SEQ++1'");
		untCnt++;
//BUS
		if(bus != null && bus.length() >0){
			ediContent.append("BUS+1:").append(bus).append(":42:TW+DO'");
			untCnt++;
		}

//DTM
		ediContent.append("DTM+140:").append(payDate).append(":102'");
		untCnt++;

	//FII from mapping
		ediContent.append(ediFii);
		untCnt++;untCnt++;

	//AEKNO
		ediContent.append("RFF+AEK:").append(aekNo).append("'");
		
		untCnt++;

//DTM		
		ediContent.append("DTM+171:").append(trandate).append(":204'");		
		untCnt++;

//MOA
		ediContent.append("MOA+98:").append(amount).append("'");
		
		untCnt++;

		ediContent.append(ediNad);
		untCnt++;untCnt++;
		
		ediContent.append("FCA+").append(fcaType).append("'");
		untCnt++;
		ediContent.append("ALC+C'");
		untCnt++;
		ediContent.append("MOA+23:").append(fcaAmount).append("'");
		untCnt++;

//PRC
		ediContent.append(ediPRC);
		
		ediContent.append("UST+01'");
		untCnt++;
		ustIdx = untCnt;
		
		// The text from the first USH through UST is captured before USR is appended. USH is
		// always written above, so indexOf finds it.
		String toSignStr = ediContent.substring(ediContent.indexOf("USH+"));
		log.info("toSignStr="+toSignStr);
		
		ediContent.append("USR+01:02'");
		untCnt++;

//UNT
		untCnt++;
		parserUtil PU =new parserUtil();
		// The segment count is taken from the content built so far, before UNT and UNZ are
		// appended.
		untCnt=PU.getUNTCount4MapOut(ediContent.toString());
		ediContent.append("UNT+").append(untCnt).append("+").append(stanNo).append("'");
		
		ediContent.append("UNZ+1+").append(controlNo).append("'");
		
		String sediContent = ediContent.toString();
		log.info("EDI000150O before signed=["+sediContent+"]");
		SecurityFacade SECF = new SecurityFacade() ;		
		try{
			// The whole interchange is signed with the fixed SHA256 digest and the certificate
			// serial. Only on success is the master success counter raised and error code 0000
			// set.
			sediContent = SECF.sign(sediContent, digestMethod, csn);
			TMB.setCntSuccess(TMB.getCntSuccess()+1);
			TDB.setMerrcode("0000");
			TDB.setMerrmsg("");
			P000150O_OK = "Y";
		}catch (ISecurityException e){
			TDB.setMerrcode("FS31");
			TDB.setMerrmsg("Sign the EDI file fail!!");
			// A null failure counter is treated as 0 before it is incremented.
			int failTime = (TMB.getCntFailure() == null) ? 0 : TMB.getCntFailure();
			TMB.setCntFailure(failTime+1);
			P000150O_OK = "N";
		}catch (FEDITxnDataChkException e){
			TDB.setMerrcode("FS31");
			TDB.setMerrmsg("Sign the EDI file fail!!");
			int failTime = (TMB.getCntFailure() == null) ? 0 : TMB.getCntFailure();
			TMB.setCntFailure(failTime+1);
			P000150O_OK = "N";
		}
				
		// The master record is saved on both success and failure.
		txnMasterService.updateTxnMaster(TMB);		
		// The same new id becomes the detail's file name and the RLOGID header.
		String rLogId = seqNoStoreService.newRID(today, "ZRID");
		
		TDB.setFileName(rLogId);
		// Type 8 is stored as 7, so every stored correction carries function type 7.
		if(!funcType.equals("8")){
			TDB.setFunctype(funcType);
		}else{
			TDB.setFunctype("7");
		}
		// These values describe the newly generated number and timestamp, even where type 7 wrote
		// the original BGM number or date into the message.
		TDB.setBgmno(BANK_ID + "000000000" + stanNo);
		TDB.setBgmdate(nowStr);
		TDB.setCaName(caname);
		TDB.setUserCn(cn);
		TDB.setCsn(csn);
		
		TDB.setIctlno(controlNo);
		TDB.setMsgRefNo(stanNo);
		TDB.setGrpPos("0");
		TDB.setMsgPos("1");
		
		txnDetailService.updateTxnDetail(TDB);
		
		exchange.getOut().setHeader("DetailUnitId",detailUnitId);
		exchange.getOut().setHeader("RLOGID", rLogId);			
		log.info("In Process RLOGID="+rLogId);
		exchange.getOut().setHeader("nowTime", nowStr);	
		
		exchange.getOut().setHeader("P000150O_OK", P000150O_OK);
		// If signing threw, sediContent was never reassigned, so the body carries the unsigned
		// text and P000150O_OK is "N".
		exchange.getOut().setBody(sediContent);
		
	}

}
