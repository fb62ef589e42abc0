/*
 * Builds an EDIFACT CREEXT 080100 interchange for a transaction map, addressed to the EDI id
 * registered for the master record's rid, rid type and VAB_EDI_QUAL. When that id exists, the
 * message is built and the master record gains a success. The detail record then gets the message
 * numbers, a file id from XRID or YRID and error code 0000, and P080100O_OK is Y. When no id
 * exists, nothing is built: the detail record gets FR61 and a recipient-not-FEDI-user message, and
 * the flag is R. Both paths mark the master record not pending and save the detail record.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.EdiUsrBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreExt080100Out extends BaseProcess {
	protected Logger log = Logger.getLogger(this.getClass());
	
	@Autowired
	private TxnDetailService txnDetailService;
	@Autowired
	private TxnMasterService txnMasterService;
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	private EdiUsrService ediUsrService;
	@Autowired
	private InchgService inchgService;
	
	@Override
	public void process(Exchange exchange) {
		// Set to Y on the send path and to R on the rejection path, then sent out as a header.
		String P080100O_OK="N";
		Map oms = exchange.getIn().getBody(Map.class);
	
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		String today = DateUtil.getNowYYMMDD();
		String today4 = DateUtil.getNowYYYYMMDD();
		String nowTime4 = nowStr.substring(8,12);
		String nowTime6 = nowStr.substring(8);
		
		String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String BANK_ID = exchange.getIn().getHeader("BANK_ID",String.class);
		String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL",String.class);
		String FISC_EDI_QUAL = exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);
		
String funcType = (String) oms.get("FUNCTYPE");funcType = (funcType!=null&&funcType.length()>0)?funcType:"9";
String clearDate = (String) oms.get("CLEARDATE");
String detailUnitId = (String) oms.get("DETAILUNITID");
String clearAmount = ((BigDecimal)oms.get("CLEARAMOUNT")).toString();
String fcaType = (String) oms.get("FCATYPE");
// When FCATYPE is 15 the amount sent in MOA+23 is "0".
String fcaAmount = ((BigDecimal)oms.get("FCAAMOUNT")).toString();fcaAmount = fcaType.equals("15")?"0":fcaAmount;
String bus = (String) oms.get("BUS");
String payDate = (String) oms.get("PAYDATE");
String aekNo = (String) oms.get("AEKNO");
String trandate = (String) oms.get("TRANDATE");
String benefBank = (String) oms.get("BENEFBANK");
String masterUnitId = (String) oms.get("MasterUnitId");
String vabid = (String) oms.get("VABID");

String node = (String) oms.get("NODE");
// A missing EDI_PRC becomes an empty string, so nothing is appended for it.
String ediPRC = (String)oms.get("EDI_PRC");ediPRC = (ediPRC!=null&&ediPRC.length()>0)?ediPRC:"";

TxnDetailBean TDB = new TxnDetailBean();
TxnMasterBean TMB = new TxnMasterBean();		

TMB = this.txnMasterService.getTxnMaster(masterUnitId);
TDB = this.txnDetailService.getTxnDetail(TDB, detailUnitId);

// EDI_FII and EDI_NAD are appended as they are, so they must already hold their own segment
// terminators.
String ediFii = (String) oms.get("EDI_FII");
String amount = ((BigDecimal)oms.get("AMOUNT")).toString();
String ediNad = (String) oms.get("EDI_NAD");

		int idx = 1;
		int untCnt = 0;
		// recipient's EDI id; null when the recipient is not a registered FEDI user
		EdiUsrBean mailTo = this.ediUsrService.getEdiUsrByIdNumberIdTypeQUAL(TMB.getRid(),TMB.getRidtype(),VAB_EDI_QUAL);
		String mailToEdiid = (mailTo!=null)?mailTo.getEdiId():null;
		boolean isNotFediUser = (mailToEdiid==null);
// Both numbers are drawn before the branch, so a rejected recipient still consumes them and they
// are stored on its detail record.
String controlNo = seqNoStoreService.newId(today,"Txncontrl");
String stanNo = seqNoStoreService.newStanNo(today);

if(!isNotFediUser){
	StringBuilder ediContent = new StringBuilder();
	ediContent.append("UNB+UNOA:2+").append(MYBANK_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");
	// Unlike the BANSTA mapper, the recipient is the looked-up user's EDI id under VAB_EDI_QUAL
	// rather than FISC.
	ediContent.append(mailToEdiid).append(":").append(VAB_EDI_QUAL).append("+");
	ediContent.append(today).append(":").append(nowTime4).append("+").append(controlNo+"++080100++1'");
	ediContent.append("UNH+").append(stanNo).append("+CREEXT:D:95A:UN:080100'");untCnt++;
	// Document code 455; the number is bank id, nine zeros and stan number, the same form stored
	// on the detail record.
	ediContent.append("BGM+455+").append(BANK_ID).append("000000000").append(stanNo).append("+"+funcType).append("'");untCnt++;
	ediContent.append("DTM+137:").append(nowStr).append(":204'");untCnt++;
	// Pay and clear dates go out in 102 form, and the transaction date in 204 form next to the RFF
	// AEK reference.
	ediContent.append("DTM+140:").append(payDate).append(":102'");untCnt++;
	ediContent.append("DTM+209:").append(clearDate).append(":102'");untCnt++;
	ediContent.append("RFF+AEK:").append(aekNo).append("'");untCnt++;
	ediContent.append("DTM+171:").append(trandate).append(":204'");untCnt++;
	ediContent.append("MOA+60:").append(clearAmount).append("'");untCnt++;
	ediContent.append(ediFii);untCnt+=2;
	ediContent.append(ediNad);untCnt+=2;
	ediContent.append("FCA+").append(fcaType).append("'");untCnt++;
	ediContent.append("ALC+C'");untCnt++;
	ediContent.append("MOA+23:").append(fcaAmount).append("'");untCnt++;
	ediContent.append(ediPRC);untCnt++;
	
	// the segment count in UNT is recomputed from the built content
	parserUtil PU = new parserUtil();
	untCnt = PU.getUNTCount4MapOut(ediContent.toString());
	ediContent.append("UNT+").append(untCnt).append("+").append(stanNo).append("'");
	ediContent.append("UNZ+1+").append(controlNo).append("'");
	
	String sediContent = ediContent.toString();
	log.info("EDI080100O=["+sediContent+"]");
	// Only this path adds a success to the master record.
	TMB.setCntSuccess(TMB.getCntSuccess()+1);
	TMB.setPending("N");
	this.txnMasterService.updateTxnMaster(TMB);
	
	String rLogId = "";
	// A node equal to VAB_EDI_QUAL draws the file id from XRID and routes as EOI; any other node
	// uses YRID and NODE.
	if(node.equals(VAB_EDI_QUAL)){
		rLogId = seqNoStoreService.newRID(today,"XRID");
		exchange.getOut().setHeader("EOI_OR_NODE","EOI");
	}else{
		rLogId = seqNoStoreService.newRID(today,"YRID");
		exchange.getOut().setHeader("EOI_OR_NODE","NODE");
	}
	TDB.setFileName(rLogId);
	TDB.setFunctype(funcType);
	TDB.setBgmno(BANK_ID+"000000000"+stanNo);
	TDB.setBgmdate(nowStr);
	TDB.setMerrcode("0000");
	TDB.setIctlno(controlNo);
	TDB.setMsgRefNo(stanNo);
	
	// RLOGID and the out body are set only on this path, so consumers should see P080100O_OK as Y
	// before reading them.
	exchange.getOut().setHeader("RLOGID",rLogId);
	exchange.getOut().setBody(sediContent);
	
	P080100O_OK="Y";
}else{
	// No interchange is built here; the detail record still gets the function code, BGM number and
	// sequence numbers, with error FR61.
	TDB.setFunctype(funcType);
	TDB.setBgmno(BANK_ID+"000000000"+stanNo);
	TDB.setBgmdate(nowStr);
	TDB.setMerrcode("FR61");
	TDB.setMerrmsg("收件人非FEDI用戶");
	TDB.setIctlno(controlNo);
	TDB.setMsgRefNo(stanNo);
	
	TMB.setPending("N");
	this.txnMasterService.updateTxnMaster(TMB);
	
	P080100O_OK="R";
}

// Both paths end here: positions 0 and 1 are set, the detail record is saved and the common
// headers are written.
TDB.setGrpPos("0");
TDB.setMsgPos("1");
this.txnDetailService.updateTxnDetail(TDB);
exchange.getOut().setHeader("DetailUnitId",detailUnitId);
exchange.getOut().setHeader("nowTime",nowStr);
exchange.getOut().setHeader("P080100O_OK",P080100O_OK);
	}
}
