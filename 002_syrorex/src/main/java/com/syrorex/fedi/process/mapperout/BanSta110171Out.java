/*
 * Turns a transaction map from the exchange body into one EDIFACT BANSTA 110171 interchange
 * addressed to the FISC EDI id, and records the outcome. process reads routing ids from the
 * in-message headers and resolves the error code: first the map value, then a code looked up by
 * master unit id, then a BANK2FISC mapping for letter-led codes. The built text becomes the out
 * body. Before that, the master record is marked not pending with the error code and one more
 * success. The detail record gets the new reference numbers and a file id from the XRID or YRID
 * sequence, chosen by the node.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.EDIEncoder;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TbCodeService;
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
public class BanSta110171Out extends BaseProcess {
	protected Logger log = Logger.getLogger(this.getClass());
	
	@Autowired
	private TxnDetailService txnDetailService;
	@Autowired
	private TxnMasterService txnMasterService;
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	private EdiDataParserService ediDataParserService;
	@Autowired
	private InchgService inchgService;
	@Autowired
	private TbCodeService tbCodeService;
	
	@Override
	public void process(Exchange exchange) {
		// Becomes Y only after both record updates have run, and is sent out as the P110171O_OK
		// header.
		String P110171O_OK="N";
		Map oms = exchange.getIn().getBody(Map.class);
		
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		String today = DateUtil.getNowYYMMDD();
		String today4 = DateUtil.getNowYYYYMMDD();
		// nowStr is yyyyMMddHHmmss, so characters 8 to 12 give HHmm for the UNB time and
		// substring(8) gives HHmmss.
		String nowTime4 = nowStr.substring(8,12);
		String nowTime6 = nowStr.substring(8);
		
		String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String BANK_ID = exchange.getIn().getHeader("BANK_ID",String.class);
		String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL",String.class);
		String FISC_EDI_ID = exchange.getIn().getHeader("FISC_EDI_ID",String.class);
		String FISC_EDI_QUAL = exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);
		
		
// A null or empty FUNCTYPE becomes 9; the value goes into BGM and onto the detail record.
String funcType = (String) oms.get("FUNCTYPE");funcType = (funcType!=null&&funcType.length()>0)?funcType:"9";
String clearDate = (String) oms.get("CLEARDATE");
String detailUnitId = (String) oms.get("DETAILUNITID");
String clearAmount = ((BigDecimal)oms.get("CLEARAMOUNT")).toString();
String fcaType = (String) oms.get("FCATYPE");
// When FCATYPE is 15 the amount is replaced by "0" whatever the map holds.
String fcaAmount = ((BigDecimal)oms.get("FCAAMOUNT")).toString();fcaAmount = fcaType.equals("15")?"0":fcaAmount;
String bus = (String) oms.get("BUS");
String payDate = (String) oms.get("PAYDATE");
String aekNo = (String) oms.get("AEKNO");
String trandate = (String) oms.get("TRANDATE");
String benefBank = (String) oms.get("BENEFBANK");
String masterUnitId = (String) oms.get("MasterUnitId");
String vabid = (String) oms.get("VABID");

String node = (String) oms.get("NODE");

String oribgmNo = (String)oms.get("BGMNO");
String oribgmdate = (String)oms.get("BGMDATE");
String agoNo = (String)oms.get("AGONO");
String agodate = (String)oms.get("AGODATE");
// A blank DERRCODE is replaced by the code stored for the master unit id; the result needs at
// least one character for the first-letter test below.
String derrCode  = (String)oms.get("DERRCODE");derrCode = (StringUtils.isBlank(derrCode))?ediDataParserService.getEdiCodeByMasterUnitId(masterUnitId):derrCode;
// A blank message becomes an empty string; otherwise it is trimmed before it is encoded into FTX.
String derrMsg  = (String)oms.get("DERRMSG"); derrMsg = (StringUtils.isBlank(derrMsg))?"":derrMsg.trim();

// bank-side error codes start with a letter and are mapped to the FISC code; unmapped ones fall back to 199
if(StringUtils.isAlpha(derrCode.substring(0,1))){
	TbCodeBean TBC = tbCodeService.getTbCode("BANK2FISC", derrCode);
	// A row whose EDI code is blank keeps the bank code; any exception while reading the row, such
	// as a null result, sets 199.
	try {derrCode = (!StringUtils.isBlank(TBC.getEdiCode()))?TBC.getEdiCode():derrCode;}catch(Exception e){derrCode = "199";}
}

TxnDetailBean TDB = new TxnDetailBean();
TxnMasterBean TMB = new TxnMasterBean();		
EDIEncoder encoder = new EDIEncoder();

// Both records are loaded up front because they are changed and written back once the message is
// built.
TMB = this.txnMasterService.getTxnMaster(masterUnitId);
TDB = this.txnDetailService.getTxnDetail(TDB, detailUnitId);

String ediFii = (String) oms.get("EDI_FII");
String amount = ((BigDecimal)oms.get("AMOUNT")).toString();
String ediNad = (String) oms.get("EDI_NAD");

		int idx = 1;
		int untCnt = 0;
		
// The control number goes into UNB and UNZ, and the stan number into UNH, UNT and the BGM number,
// so each pair matches within the interchange.
String controlNo = seqNoStoreService.newId(today,"Txncontrl");
String stanNo = seqNoStoreService.newStanNo(today);

StringBuilder ediContent = new StringBuilder();
// Sender is this bank's EDI id and recipient is FISC's, both qualified with FISC_EDI_QUAL; the
// date is YYMMDD and the time HHmm.
ediContent.append("UNB+UNOA:2+").append(MYBANK_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");
ediContent.append(FISC_EDI_ID).append(":").append(FISC_EDI_QUAL).append("+");
ediContent.append(today).append(":").append(nowTime4).append("+").append(controlNo).append("++110171++1'");
ediContent.append("UNH+").append(stanNo).append("+BANSTA:D:95A:UN:110171'");untCnt++;
funcType = (funcType!=null&&funcType.length()>0)?funcType:"9";
// Bank id, nine zeros, then the stan number: bank id 812 and stan 000123 give 812000000000000123,
// the same form stored on the detail record.
String bgmNo = BANK_ID+"000000000"+stanNo;
ediContent.append("BGM++").append(bgmNo).append("+"+funcType).append("+RE'");untCnt++;
ediContent.append("DTM+137:").append(nowStr).append(":204'");untCnt++;
// The referenced original is the stored BGM number and date, unless AGONO is present and starts
// with 950, in which case AGONO and AGODATE are used.
if(StringUtils.isBlank(agoNo)||!agoNo.substring(0,3).equals("950")){
	ediContent.append("RFF+AGO:").append(oribgmNo).append("'");untCnt++;
	ediContent.append("DTM+171:").append(oribgmdate).append(":204'");untCnt++;
}else{
	ediContent.append("RFF+AGO:").append(agoNo).append("'");untCnt++;
	ediContent.append("DTM+171:").append(agodate).append(":204'");untCnt++;
}

// A single line item points back to this message's own BGM number and today's date in 102
// (CCYYMMDD) form, matching the CNT+2:1 total below.
ediContent.append("LIN+1'");untCnt++;
	ediContent.append("RFF+AIK:").append(bgmNo).append("'");untCnt++;
	ediContent.append("DTM+171:").append(today4).append(":102'");untCnt++;
ediContent.append("SEQ++1'");untCnt++;
	// GIS carries the resolved error code; FTX carries the message after EDIEncoder's encode and
	// then CNS2FEDI, turned back into a String.
	ediContent.append("GIS+").append(derrCode).append(":201:TW'");untCnt++;
	String derrMsgCNS = new String(encoder.CNS2FEDI(encoder.encode(derrMsg)));
	ediContent.append("FTX+AAO+++").append(derrMsgCNS+"'");untCnt++;
ediContent.append("CNT+2:1'");untCnt++;
untCnt++;

// the segment count in UNT is recomputed from the built content
parserUtil PU = new parserUtil();
untCnt = PU.getUNTCount4MapOut(ediContent.toString());
ediContent.append("UNT+").append(untCnt).append("+").append(stanNo).append("'");
ediContent.append("UNZ+1+").append(controlNo).append("'");

String sediContent = ediContent.toString();
log.info("EDI110171O=["+sediContent+"]");
// The master record is marked not pending with the final error code and one more success, and
// saved before the detail record.
TMB.setPending("N");
TMB.setDerrcode(derrCode);
TMB.setCntSuccess(TMB.getCntSuccess()+1);
this.txnMasterService.updateTxnMaster(TMB);

String rLogId = "";
// A node equal to VAB_EDI_QUAL draws the file id from the XRID sequence and routes as EOI; any
// other node uses YRID and NODE.
if(node.equals(VAB_EDI_QUAL)){
	rLogId = seqNoStoreService.newRID(today,"XRID");
	exchange.getOut().setHeader("EOI_OR_NODE","EOI");
}else{
	rLogId = seqNoStoreService.newRID(today,"YRID");
	exchange.getOut().setHeader("EOI_OR_NODE","NODE");
}
// The detail record keeps the file id, function code, BGM number and time, and the control and
// stan numbers, with 0000 as its message error code and group and message positions 0 and 1.
TDB.setFileName(rLogId);
TDB.setFunctype(funcType);
TDB.setBgmno(BANK_ID+"000000000"+stanNo);
TDB.setBgmdate(nowStr);
TDB.setMerrcode("0000");
TDB.setIctlno(controlNo);
TDB.setMsgRefNo(stanNo);
TDB.setGrpPos("0");
TDB.setMsgPos("1");

this.txnDetailService.updateTxnDetail(TDB);

P110171O_OK="Y";
// The out headers carry the detail id, the file id and the build time alongside the interchange
// body.
exchange.getOut().setHeader("DetailUnitId",detailUnitId);
exchange.getOut().setHeader("RLOGID",rLogId);
exchange.getOut().setHeader("nowTime",nowStr);
exchange.getOut().setHeader("P110171O_OK",P110171O_OK);
exchange.getOut().setBody(sediContent);
	}
}
