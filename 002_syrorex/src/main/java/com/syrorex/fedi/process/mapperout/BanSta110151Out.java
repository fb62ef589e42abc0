/*
 * Builds an outbound BANSTA 110151 status message for one transaction detail. It is addressed to
 * the party that sent the interchange of the earlier detail found under the same master unit.
 * Values come from the map body, and routing ids come from headers. When that earlier detail or
 * its interchange id is unavailable, only headers with flag "R" are set. Otherwise the message is
 * built, the master is marked not pending and its success count raised, the detail gets the
 * message references, and the body carries the text with flag "Y".
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.EDIEncoder;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.fedi.service.mapperin.EdiDataParserService;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BanSta110151Out extends BaseProcess {

	protected Logger log = Logger.getLogger(getClass());
	@Autowired
	private TxnDetailService txnDetailService;
	@Autowired
	private TxnMasterService txnMasterService;
	@Autowired
	private SeqNoStoreService seqNoStoreService;	
	@Autowired
	private EdiUsrService ediUsrService;
	@Autowired
	private EdiDataParserService ediDataParserService;
	@Autowired
	private InchgService inchgService;
	@Override
	public void process(Exchange exchange) {
		// Ends as "Y" on success or "R" when the earlier detail is unavailable.
		String P110151O_OK="N";
		@SuppressWarnings("unchecked")
		Map<String, Object> body=(Map<String, Object>) exchange.getIn().getBody(Map.class);
		String nowStr=DateUtil.getNowYYYYMMDDHHMMSS();
		String today=DateUtil.getNowYYMMDD();
		String today4=DateUtil.getNowYYYYMMDD();
		String nowTime4 =nowStr.substring(8,12);
		String nowTime6 =nowStr.substring(8);
		
		String MYBANK_EDI_ID=exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String BANK_ID=exchange.getIn().getHeader("BANK_ID",String.class);
		String VAB_EDI_QUAL=exchange.getIn().getHeader("VAB_EDI_QUAL",String.class);
		String FISC_EDI_QUAL=exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);

		// Parser Body		
		String funcType=(String)body.get("FUNCTYPE");
		// A missing or empty FUNCTYPE defaults to "9"; the value is used in BGM and stored on the
		// detail.
		funcType=(funcType!=null&&funcType.length()>0)?funcType:"9";
		
		String clearDate=(String)body.get("CLEARDATE");
		String detailUnitId=(String)body.get("DETAILUNITID");		
		// CLEARAMOUNT, FCAAMOUNT and AMOUNT are cast to BigDecimal, so the body must hold that
		// type under these keys.
		String clearAmount = ((BigDecimal)body.get("CLEARAMOUNT")).toString();				
		String fcaType=(String)body.get("FCATYPE");
		String fcaAmount = ((BigDecimal)body.get("FCAAMOUNT")).toString();
				fcaAmount=fcaType.equals("15")?"0":fcaAmount;
		String bus = (String)body.get("BUS");
		String payDate = (String)body.get("PAYDATE");
		String aekNo = (String)body.get("AEKNO");
		String trandate = (String)body.get("TRANDATE");
		String benefBank = (String)body.get("BENEFBANK");
		String masterUnitId=(String)body.get("MasterUnitId");		
		String vabid=(String)body.get("VABID");		
		String node=(String)body.get("NODE");		

		String derrCode=(String)body.get("DERRCODE");
	    try {
			// A blank DERRCODE is looked up from the master unit id; if that lookup throws, code
			// "A21" is used instead.
			derrCode=(StringUtils.isBlank(derrCode))?ediDataParserService.getEdiCodeByMasterUnitId(masterUnitId):derrCode;
		} catch (Exception e) {
			derrCode="A21";
		}
		
		String derrMsg=(String)body.get("DERRMSG");
		// The message text is trimmed, or set to empty when blank, before it is encoded into the
		// FTX segment.
		derrMsg=((StringUtils.isBlank(derrMsg))?"":derrMsg.trim());
	
		TxnDetailBean TDB=new TxnDetailBean();
		TxnMasterBean TMB=new TxnMasterBean();	
		
		EDIEncoder encoder=new EDIEncoder();
		

		TMB=txnMasterService.getTxnMaster(masterUnitId);
		TDB=txnDetailService.getTxnDetail(TDB, detailUnitId);
		
		String ediFii=(String)body.get("EDI_FII");
		String amount=((BigDecimal)body.get("AMOUNT")).toString();
		String ediNad=(String)body.get("EDI_NAD");
		
		int idx=1;
		int mesCnt=0;
					
		TxnDetailBean TDB_020100=new TxnDetailBean();
		// Any throwable from this lookup is caught and the resend headers are set. The check below
		// still runs on whatever TDB_020100 then holds.
		try{
			TDB_020100=txnDetailService.getTxnDetailByMasterUnitIdFor050100and110151(masterUnitId);	
		}catch(Throwable e){
			P110151O_OK="R";//Re-Send		
			//----- Send by Camel		
			exchange.getOut().setHeader("DetailUnitId", detailUnitId);			
			exchange.getOut().setHeader("nowTime", nowStr);		
			exchange.getOut().setHeader("P110151O_OK", P110151O_OK);
		}
		
		// Without the earlier detail's interchange id there is no recipient. In that case no
		// message is built, no database change is made, and the route sees "R".
		if (TDB_020100==null||TDB_020100.getInchgUnitId()==null){
			P110151O_OK="R";//Re-Send		
			//----- Send by Camel		
			exchange.getOut().setHeader("DetailUnitId", detailUnitId);			
			exchange.getOut().setHeader("nowTime", nowStr);		
			exchange.getOut().setHeader("P110151O_OK", P110151O_OK);
		}else{
					
			String controlNo=seqNoStoreService.newId(today, "Txncontrl") ;		
			String stanNo=seqNoStoreService.newStanNo(today);
	
			InchgBean ICB= inchgService.getInchg(TDB_020100.getInchgUnitId());
			// The reply goes to the sender id and qualifier recorded on that earlier interchange.
			String mailToEdiid=ICB.getSendId();		
			String mailToQual=ICB.getSendQual();
	
			StringBuilder ediContent=new StringBuilder();
		
			ediContent.append("UNB+UNOA:2+");
			
			ediContent.append(MYBANK_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");

			ediContent.append(mailToEdiid).append(":").append(mailToQual).append("+");
			ediContent.append(today).append(":").append(nowTime4).append("+");
			ediContent.append(controlNo).append("++").append("110151").append("++1'");

			ediContent.append("UNH+").append(stanNo).append("+").append("BANSTA:D:95A:UN:").append("110151").append("'");//UNH		
			mesCnt++;
			// The BGM number is BANK_ID, then nine zeros, then the stan; the same string is stored
			// as the detail's Bgmno. For example, bank id B and stan S give "B000000000S".
			ediContent.append("BGM++").append(BANK_ID).append("000000000").append(stanNo).append("+"+funcType).append("+").append("RE").append("'");//BGM		
			mesCnt++;
			ediContent.append("DTM+137:").append(nowStr).append(":204'");

		    mesCnt++;			
			ediContent.append("RFF+AGO:"+(aekNo)+"'");	
			mesCnt++;
			ediContent.append("DTM+171:").append(trandate).append(":204'");	
			mesCnt++;
			// Only one line item is written, so idx stays 1 for LIN, SEQ and CNT.
			ediContent.append("LIN+").append(idx).append("'");

			
			mesCnt++;
			ediContent.append("SEQ++"+idx+"'");
				
			mesCnt++;
			ediContent.append("GIS+").append(derrCode).append(":201:TW'");				
			
			mesCnt++;
			String derrMsgCNS=new String(encoder.CNS2FEDI(encoder.encode(derrMsg)));
			
			ediContent.append("FTX+AAO+++"+derrMsgCNS+"'");
	
			mesCnt++;
			ediContent.append("CNT+2:"+idx+"'");
			mesCnt++;
		
			mesCnt++;
			parserUtil PU=new parserUtil();
			// The UNT segment count is recomputed by the parser helper over the text built so far,
			// and it replaces the running counter.
			mesCnt=PU.getUNTCount4MapOut(ediContent.toString());		
			ediContent.append("UNT+").append(mesCnt).append("+").append(stanNo).append("'");
			
			ediContent.append("UNZ+1+").append(controlNo).append("'");
			String sediContent=ediContent.toString();							
			log.info("EDI110151O=["+sediContent+"]");				
					
			//----- Update to DB
			
			TMB.setDerrcode(derrCode);
			TMB.setPending("N");
			// Raises the success count by one and clears pending; getCntSuccess must be non-null.
			TMB.setCntSuccess(TMB.getCntSuccess().intValue()+1);
			txnMasterService.updateTxnMaster(TMB);
	
		
			//----- for File processor			
				String rLogId="";
				// The VAB qualifier uses the XRID sequence and EOI route, and every other node
				// uses YRID and NODE; there is no separate FISC branch here.
				if (node.equals(VAB_EDI_QUAL)){
					rLogId=seqNoStoreService.newRID(today,"XRID");
					exchange.getOut().setHeader("EOI_OR_NODE", "EOI");
				}else{
					rLogId=seqNoStoreService.newRID(today, "YRID");
					exchange.getOut().setHeader("EOI_OR_NODE", "NODE");
				}			
					
				
			// The detail records the RID as its file name, along with this message's control
			// number, stan and BGM values.
			TDB.setFileName(rLogId);
			TDB.setFunctype(funcType);
			TDB.setBgmno(BANK_ID + "000000000" + stanNo);
			TDB.setBgmdate(nowStr);
			TDB.setMerrcode("0000");
				TDB.setIctlno(controlNo);
				TDB.setMsgRefNo(stanNo);
				TDB.setGrpPos("0");
				TDB.setMsgPos("1");
			txnDetailService.updateTxnDetail(TDB);
	
			P110151O_OK="Y";
			//----- Send by Camel 
			exchange.getOut().setHeader("DetailUnitId", detailUnitId);
			exchange.getOut().setHeader("RLOGID", rLogId);
			exchange.getOut().setHeader("nowTime",nowStr);
			exchange.getOut().setHeader("P110151O_OK",P110151O_OK);
			exchange.getOut().setBody(sediContent);
		}		
	}
}
