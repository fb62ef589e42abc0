/*
 * Maps one inbound EDIFACT FINPAY message of kind 000180_I into three record beans: a transaction
 * master, a transaction detail and a signature acknowledgement (autack). The Camel body map
 * supplies the raw EDI text and its interchange position; the headers supply bank IDs, trade date
 * and the verify switch. The text is escaped, parsed by EdifactParser into a DOM and read field by
 * field with XPath. The signature is then checked, and the original master and detail records are
 * looked up and matched. Only after that are the detail, autack and master rows written.
 * Data-check exceptions are turned into codes, states and persisted error records through a TbCode
 * action lookup, and any other exception reports U105.
 */
package com.syrorex.fedi.process.mapperin;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.fedi.bean.TxnAutackBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.EDIEncoder;
import com.syrorex.fedi.edifact.parser.EdifactParser;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFP10Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.fedi.facade.SecurityFacade;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TbCodeService;
import com.syrorex.fedi.service.TxnAutackService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.fedi.service.TxncontrlService;
import com.syrorex.fedi.service.mapperin.EdiDataParserService;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.camel.Exchange;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A Spring singleton: only the injected services and the logger live in fields, and every
 * per-message value is a local of process.
 */
@Component
public class FinPay180In extends BaseProcess {

	/**
	 * The logger is keyed by the runtime class, so a subclass logs under its own name.
	 */
	protected Logger log = Logger.getLogger(this.getClass());

	@Autowired
	private TxnDetailService txnDetailService;
	@Autowired
	private TxnMasterService txnMasterService;
	@Autowired
	private TxnAutackService txnAutackService;
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	private TxncontrlService txncontrlService;
	@Autowired
	private EdiDataParserService ediDataParserService;	
	@Autowired
	private TbCodeService tbCodeService;
	
	/**
	 * Builds the beans, extracts and checks the data, persists the results, and writes the outcome
	 * to the out headers P000180I_OK, MERRCODE, MERRMSG, MSGDATA_OID and HOST_R_detailUnitId.
	 */
	@SuppressWarnings("unused")
	@Override
	public void process(Exchange exchange) {
		// 記錄此Process
		try {
			// A failure in the base-class recording step is printed and does not stop the mapping.
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// P000180I_OK becomes "Y" only after the signature passes or is skipped, and each catch
		// branch sets it back to "N".
		String P000180I_OK="N";
		// Tells the data-check handler whether the detail row was already inserted, so that it
		// updates the row instead of inserting a duplicate.
		boolean TDBexist = false;
		TxnDetailBean TDB = new TxnDetailBean();
		TxnDetailBean TDB2 = new TxnDetailBean();
		TxnMasterBean TMB = new TxnMasterBean();
		// Holds the original master found in the database; it stays null until the lookup, and the
		// error handler uses it to choose both the current state and the save method.
		TxnMasterBean TMB2 = null;
		TxnAutackBean TAB = new TxnAutackBean();
		// Replaced by the existing autack row for the same sender and interchange, if any; null
		// means a new autack row is inserted rather than updated.
		TxnAutackBean TAB2 = new TxnAutackBean();
		EDIEncoder encoder = new EDIEncoder();
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		String today = DateUtil.getNowYYMMDD();
		String today4 = DateUtil.getNowYYYYMMDD(); 
		// Three unit IDs are requested from seqNoStoreService, keyed by today's YYMMDD date and
		// the table name, before the body is even checked.
		String masterUnitId =  seqNoStoreService.newId(today, "TxnMaster");
		String detailUnitId =  seqNoStoreService.newId(today, "TxnDetail");
		String autackUnitId =  seqNoStoreService.newId(today, "TxnAutack");
		TMB.setMasterUnitId(masterUnitId);
		TDB.setDetailUnitId(detailUnitId);
		TAB.setAutackUnitId(autackUnitId);
		log.info("DetailUnitId="+detailUnitId);
		// The body must be a Map carrying EDIDATA, InchgUnitId, GrpPos, MsgPos, ICTLNO,
		// MSGDATA_OID and EDINAME.
		Map<String, Object> body = (Map<String, Object>) exchange.getIn().getBody(Map.class);
		String sbody = (String) body.get("EDIDATA");
		// Without EDIDATA nothing is parsed or saved; the method only sets P000180I_OK to "N" and
		// copies the body.
		if(sbody!=null) {
			// The unescaped text is kept for signature verification, so the signature is checked
			// over the message as received and not over the escaped copy.
			String toverifyEDI = sbody;
			// Backslashes are doubled first, then each asterisk gets a "?" release prefix. For
			// example, A*B\C becomes A?*B\\C. The NAD name reads below undo both replacements.
			sbody = sbody.replace("\\", "\\\\").replace("*", "?*");
			String inchgUnitId = (String) body.get("InchgUnitId");
			String grpPos = (String) body.get("GrpPos");
			String msgPos = (String) body.get("MsgPos");
			String ictlno = (String) body.get("ICTLNO");
			Long msgdata_Oid = (Long) body.get("MSGDATA_OID");
			String fileName = (String) body.get("EDINAME");
			TMB.setMsgdata_Oid(msgdata_Oid);
			String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
			String BANK_ID = exchange.getIn().getHeader("BANK_ID",String.class);
			String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL",String.class);
			String TRADE_DATE = exchange.getIn().getHeader("TRADE_DATE",String.class);
			String sNoVerify = exchange.getIn().getHeader("NO_VERIFY",String.class);
			int BANK_MAX_AMOUNT = exchange.getIn().getHeader("BANK_MAX_AMOUNT",Integer.class);
			int EDI_MAX_AMOUNT = exchange.getIn().getHeader("EDI_MAX_AMOUNT",Integer.class);
			long GRM_MAX_AMOUNT = exchange.getIn().getHeader("GRM_MAX_AMOUNT",Long.class);
			String txnmode = exchange.getIn().getHeader("TXN_MODE",String.class);
			// Verification is skipped only when the NO_VERIFY header is exactly "ON"; a missing
			// header or any other value keeps it on.
			Boolean noVerify = (sNoVerify != null) && sNoVerify.equals("ON");
			
			TDB.setIctlno(ictlno);
			TDB.setGrpPos(grpPos);
			TDB.setMsgPos(msgPos);
			TAB.setIctlNo(ictlno);
			TAB.setGrpPos(grpPos);
			TAB.setMsgPos(msgPos);
			InchgBean Inchg = new InchgBean();
			Inchg.setInchgUnitId(inchgUnitId);
			TDB.setInchgUnitId(inchgUnitId);
			TAB.setInchgUnitId(inchgUnitId);
			log.info("Enter FinPay180In="+sbody);
			// Tracks the segment currently being read; the generic catch passes it to the U105
			// control record, so that record shows where extraction stopped.
			String segName="UNB";
			String ErrorMsg ="";
			boolean ownTxn = true;
			boolean sendFromFISC = true;
						
			InputSource isInputSource = new  InputSource(new StringReader(sbody));//設定 xml 文字
			DOMResult domResult = new DOMResult();//xml 輸出結果			
			 
			try{
				//剖析 EDI Format to XML
				XMLReader edifactParser = new EdifactParser();
				//xml_to_DOM
				SAXSource saxSource = new SAXSource(edifactParser,isInputSource);

				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				// The identity transformer pulls SAX events from EdifactParser into domResult, and
				// every field below is an XPath query on that DOM.
				transformerFactory.newTransformer().transform(saxSource, domResult);

				//開始抓節點
				parserUtil PU = new parserUtil();
				// UNB 交換標頭
				String sendID = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0004/text()");
				log.info("SendID 寄件人郵箱代號="+sendID);
				TMB.setMailaddress(sendID);
				TAB.setSendId(sendID);
				String sendQUAL = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0007/text()");
				log.info("SendQUAL 寄件人網別="+sendQUAL);
				TMB.setNode(sendQUAL);
				TAB.setSendQual(sendQUAL);
				String recvID = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0010/text()");
				log.info("RecvID 收件人郵箱代號="+recvID);
				// ownTxn is true when the receiver mailbox equals the MYBANK_EDI_ID header, and
				// autack rows are written only in that case.
				ownTxn = recvID.equals(MYBANK_EDI_ID); 
				log.info("OwnTxn="+ownTxn);
				String recvQUAL = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0007/text()");
				log.info("RecvQUAL 收件人網別="+recvQUAL);
				String ctrlNo = PU.GetElementString(domResult, "//S_UNB/D_0020/text()");
				log.info("CtrlNo 交換控制碼="+ctrlNo);
				// USA 數位簽章組識別碼
				segName = "USA";
				// Only the first USA segment's hash type is used, and it is later passed to the
				// signature check.
				String hashType = PU.GetElementString(domResult, "//S_USA[1]/C_S502/D_0527/text()");
				log.info("HASHTYPE HASH方式="+hashType);
				TAB.setHashType(hashType);
				// USC 憑證序號
				segName = "USC";
				String cSN = PU.GetElementString(domResult, "//S_USC/D_0536/text()");
				log.info("CSN 憑證序號="+cSN);
				TDB.setCsn(cSN);
				String cANAME = PU.GetElementString(domResult, "//S_USC/C_S500/D_0586[1]/text()")+PU.GetElementString(domResult, "//S_USC/C_S500[1]/D_0586[2]/text()");
				log.info("CANAME 憑證簽發單位="+cANAME);
				TDB.setCaName(cANAME);
				String cN = PU.GetElementString(domResult, "//S_USC/C_S500/D_0586[3]/text()");
				log.info("CN 憑證CN="+cN);
				TDB.setUserCn(cN);
				
				// BGM 以上是信頭
				segName = "BGM";
				String bGMNo = PU.GetElementString(domResult, "//M_FINPAY/S_BGM/C_C106/D_1004/text()");
				log.info("BGMNo="+bGMNo);
				TDB.setBgmno(bGMNo);
				// The BGM date is the DTM whose 2005 qualifier is '137', searched anywhere under
				// the message.
				String bgmdate = PU.GetElementString(domResult, "//M_FINPAY//S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");
				log.info("BGMDATE ="+bgmdate);	
				TDB.setBgmdate(bgmdate);
				// ago
				segName = "RFF";
				String agono = PU.GetElementString(domResult, "//M_FINPAY//G_SG1/S_RFF/C_C506[D_1153/text()='AGO']/D_1154/text()");
				log.info("AGO NO="+agono);
				TDB.setAgono(agono);	
				// The AGO date comes from the same SG1 group whose RFF holds the AGO reference.
				// agono and agodate later locate the original detail.
				String agodate = PU.GetElementString(domResult, "//M_FINPAY//G_SG1[S_RFF/C_C506/D_1153/text()='AGO']/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");
				log.info("AGODATE 交易日期="+agodate);
				TDB.setAgodate(agodate);	
				
				// aek,vabId,stan,tran date
				String aekno = PU.GetElementString(domResult, "//M_FINPAY//G_SG14/S_RFF/C_C506[D_1153/text()='AEK']/D_1154/text()");
				log.info("AEK NO="+aekno);
				// The AEK reference is split only when it is longer than 18 characters. For
				// example, ABCDEFGHIJKL1234567 gives vabId ABCDEFGHIJKL and STAN 1234567. A
				// shorter or missing reference leaves both empty.
				String eDIID = (aekno != null && aekno.length() > 18 ? aekno.substring(0, 12) : ""); //前12碼
				log.info("EDIID="+eDIID);
				TMB.setVabId(eDIID);
				TDB.setVabId(eDIID);
				// "0000" is a default; the verify result or the error handler overwrites it.
				TDB.setMerrcode("0000");
				String sTAN = (aekno != null && aekno.length() > 18 ? aekno.substring(12, 19) : ""); //第12碼~第19碼
				log.info("STAN 交易序號="+sTAN);
				TDB.setStan(sTAN);
				TDB.setPcode("0001");
				TMB.setStan(sTAN);
				TMB.setPcode("0001");
				TMB.setAekno(aekno);

				// These defaults reach the database as they are only when no original master
				// exists or the error handler saves TMB; on success the original master is updated
				// instead.
				TMB.setPending("Y");
				TMB.setStanstate(112);
				TMB.setStatedatetime(nowStr);
				TMB.setStartdatetime(nowStr);
				TMB.setCancelflag("N");
				TDB.setDataKind("000180_I");
				TDB.setArriDate(nowStr);
				TDB.setProcessDateTime(nowStr);
				TDB.setProcStatus("3");
				
				
				// UNH 交易標頭
				segName = "UNH";
				String msgRefNo = PU.GetElementString(domResult, "//M_FINPAY/S_UNH/D_0062/text()");
				log.info("msgRefNo="+msgRefNo);
				TDB.setMsgRefNo(msgRefNo);
				TAB.setMsgRefNo(msgRefNo);
				TAB.setProcDate(nowStr);
				TAB.setArriDate(nowStr);
				TAB.setMsgType("FINPAY");
				TAB.setAssCode("000180");
				segName = "BGM";
				String fUNCTYPE = PU.GetElementString(domResult, "//M_FINPAY/S_BGM/D_1225/text()");
				log.info("FUNCTYPE 正副本="+fUNCTYPE);
				TDB.setFunctype(fUNCTYPE);

				// BUS	
				segName = "BUS";
				String bus = PU.GetElementString(domResult, "//M_FINPAY//G_SG12/S_BUS/C_C521/D_4025/text()");
				log.info("BUS TYPE="+bus);
				TMB.setBus(bus);
				TMB.setRmtflag("N");
				// TranDate,TMB.ADVANCEFLAG &PAYDATE
				segName = "DTM";
				String aekdate = PU.GetElementString(domResult, "//M_FINPAY//G_SG14[S_RFF/C_C506/D_1153/text()='AEK']/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");
				log.info("AEKDATE 交易日期="+aekdate);
				TMB.setTrandate(aekdate);
				TDB.setTranDate(aekdate);
				String pAYDATE = PU.GetElementString(domResult, "//M_FINPAY//G_SG12/S_DTM/C_C507[D_2005/text()='140']/D_2380/text()");
				log.info("PAYDATE 付款日期="+pAYDATE);
				TMB.setPaydate(pAYDATE);		
				TDB.setPaydate(pAYDATE);
				String cleardate = PU.GetElementString(domResult, "//M_FINPAY/G_SG3/S_DTM/C_C507[D_2005/text()='209']/D_2380/text()");
				log.info("ClearDate 清算日期="+cleardate);
				TMB.setCleardate(cleardate);		
				TDB.setCleardate(cleardate);
				// A non-numeric PAYDATE falls back to today's YYMMDD value. advanceflag is "Y"
				// only when the pay date is numerically greater than the TRADE_DATE header; an
				// equal value gives "N".
				int ipaydate = (NumberUtils.isNumber(pAYDATE) ? Integer.parseInt(pAYDATE) : Integer.parseInt(today));
				// TRADE_DATE must parse as an int; otherwise the NumberFormatException reaches the
				// generic catch and is reported as U105.
				int iTradeDate = Integer.parseInt(TRADE_DATE);
				int iToday = Integer.parseInt(today4);
				String advanceflag = (ipaydate > iTradeDate) ? "Y" : "N" ;
				TMB.setAdvanceflag(advanceflag);
				
				// MOA
				segName = "MOA";
				// The pay amount is the MOA with qualifier 98 in SG16; missing or non-numeric text
				// gives 0.
				String pAYAMT = PU.GetElementString(domResult, "//M_FINPAY//G_SG16/S_MOA/C_C516[D_5025/text()='98']/D_5004/text()");
				log.info("PAYAMT 付款金額="+pAYAMT);
				long ipayamt = (NumberUtils.isNumber(pAYAMT) ? Long.parseLong(pAYAMT) : 0);
				TMB.setAmount(ipayamt);
				
				String clearamount = PU.GetElementString(domResult, "//M_FINPAY//G_SG6/S_MOA/C_C516[D_5025/text()='143']/D_5004/text()");
				log.info("clearamount 清算金額="+clearamount);
				// The clearing amount works the same way, using MOA qualifier 143 in SG6.
				long iclearamount = (NumberUtils.isNumber(clearamount) ? Long.parseLong(clearamount) : 0);
				TMB.setClearamount(iclearamount);
				
				
				// BankCode,Branchcode,accountno
				segName = "FII";
				String orderBank = PU.GetElementString(domResult, "//M_FINPAY//G_SG13/S_FII[D_3035/text()='OR']/C_C088/D_3433/text()");
				log.info("OrderBank 付款銀行="+orderBank);
				TMB.setOrderbank(orderBank);	
				TDB.setOrderbank(orderBank);	
				String orderBranch = PU.GetElementString(domResult, "//M_FINPAY//G_SG13/S_FII[D_3035/text()='OR']/C_C088/D_3434/text()");
				log.info("OrderBranch 付款分行="+orderBranch);
				TMB.setSbranchbank(orderBranch);	
				String orderAccount = PU.GetElementString(domResult, "//M_FINPAY//G_SG13/S_FII[D_3035/text()='OR']/C_C078/D_3194/text()");
				log.info("OrderAccount 付款帳號="+orderAccount);
				TMB.setSaccount(orderAccount);	
				
				// SID,SName(CNS Unicode:BIG5)
				segName = "NAD";
				// The payer reads prefer NAD qualifier OY and fall back to PL when the result is
				// empty; the ID type and name use the same fallback.
				String sID = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='OY']/C_C082/D_3039/text()");
				if(sID.equals(""))
					sID = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PL']/C_C082/D_3039/text()");				
				log.info("SID 付款人識別碼="+sID);
				TMB.setSid(sID);
				String sIDTYPE = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='OY']/C_C082/D_1131/text()");
				if(sIDTYPE.equals(""))
					sIDTYPE = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PL']/C_C082/D_1131/text()");				
				log.info("SIDTYPE 付款人識別碼類別="+sIDTYPE);
				TMB.setSidtype(sIDTYPE);
				// The two name parts are joined, and the "\\" and "?*" replacements reverse the
				// escaping applied before parsing.
				String sNAME_CNS= (PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='OY']/C_C080/D_3036[1]/text()").replace("\\\\", "\\").replace("?*", "*") + PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='OY']/C_C080/D_3036[2]/text()").replace("\\\\", "\\").replace("?*", "*"));	
				if(sNAME_CNS.equals("")) {
					sNAME_CNS= (PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PL']/C_C080/D_3036[1]/text()").replace("\\\\", "\\").replace("?*", "*") + PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PL']/C_C080/D_3036[2]/text()").replace("\\\\", "\\").replace("?*", "*"));	
				}
				log.info("SNAME_CNS 付款人戶名(CNS)="+sNAME_CNS);
				TMB.setSnameCns(sNAME_CNS);
				// The decoded name comes from the CNS-coded string's bytes in the platform default
				// charset.
				String sNAME = encoder.decode(sNAME_CNS.getBytes());
				log.info("SNAME 付款人戶名="+sNAME);
				TMB.setSname(sNAME);
				
				
				
				// BankCode,Branchcode,accountno
				segName = "FII";
				String benefBank = PU.GetElementString(domResult, "//M_FINPAY//G_SG13/S_FII[D_3035/text()='BF']/C_C088/D_3433/text()");
				log.info("BenefBank 收款銀行="+benefBank);
				TMB.setBenefbank(benefBank);	
				String benefBranch = PU.GetElementString(domResult, "//M_FINPAY//G_SG13/S_FII[D_3035/text()='BF']/C_C088/D_3434/text()");
				log.info("BenefBranch 收款分行="+benefBranch);
				TMB.setRbranchbank(benefBranch);	
				String benefAccount = PU.GetElementString(domResult, "//M_FINPAY//G_SG13/S_FII[D_3035/text()='BF']/C_C078/D_3194/text()");
				log.info("BenefAccount 收款帳號="+benefAccount);
				TMB.setRaccount(benefAccount);	
				
				// RID,RName(CNS=>Big5)
				segName = "NAD";
				// The receiver reads mirror the payer reads, using qualifier BE with a fallback to
				// PE.
				String rID = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='BE']/C_C082/D_3039/text()");
				if(rID.equals(""))
					rID = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PE']/C_C082/D_3039/text()");	
				log.info("RID 收款人識別碼="+rID);
				TMB.setRid(rID);	

				String rIDTYPE = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='BE']/C_C082/D_1131/text()");
				if(rIDTYPE.equals(""))
					rIDTYPE = PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PE']/C_C082/D_1131/text()");				
				log.info("RIDTYPE 收款人識別碼類別="+rIDTYPE);
				TMB.setRidtype(rIDTYPE);
				
				String rNAME_CNS=(PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='BE']/C_C080/D_3036[1]/text()").replace("\\\\", "\\").replace("?*", "*") + PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='BE']/C_C080/D_3036[2]/text()").replace("\\\\", "\\").replace("?*", "*"));
				if(rNAME_CNS.equals("")) {
					rNAME_CNS= (PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PE']/C_C080/D_3036[1]/text()").replace("\\\\", "\\").replace("?*", "*") + PU.GetElementString(domResult, "//M_FINPAY//G_SG17/S_NAD[D_3035/text()='PE']/C_C080/D_3036[2]/text()").replace("\\\\", "\\").replace("?*", "*"));	
				}
				log.info("RNAME_CNS 收款人戶名(CNS)="+rNAME_CNS);
				TMB.setRnameCns(rNAME_CNS);
				String rNAME = encoder.decode(rNAME_CNS.getBytes());
				log.info("RNAME 收款人戶名="+rNAME);
				TMB.setRname(rNAME);
				// RnameFlag is "1" when either the BE or the PE name was found, and "0" otherwise.
				if(rNAME_CNS != null && rNAME_CNS.length() > 0)
					TDB.setRnameFlag("1");
				else
					TDB.setRnameFlag("0");
				// FCA
				segName = "FCA";
				String fCATYPE = PU.GetElementString(domResult, "//M_FINPAY//G_SG20/S_FCA/D_4471/text()");
				log.info("FCATYPE 手續費負擔別="+fCATYPE);
				TMB.setFcatype(fCATYPE);
				
				// MOA
				segName = "MOA";
				String fcaAmount = PU.GetElementString(domResult, "//M_FINPAY//G_SG20/G_SG21/S_MOA/C_C516[D_5025/text()='23']/D_5004/text()");
				log.info("FCATYPE 手續費="+fcaAmount);
				// The fee goes through BigDecimal, so decimal text is truncated: "12.9" is stored
				// as 12.
				long ifcaamount = (NumberUtils.isNumber(fcaAmount) ? new BigDecimal(fcaAmount).longValue() : 0);
				TMB.setFcaamount(ifcaamount);
				TMB.setFcabank(0);
				TMB.setFcafisc(0);
				TMB.setVanfee(0);
				
				segName = "FTX";
				// The FTX AAO code and text are copied onto the original master when it is found.
				String derrcode = PU.GetElementString(domResult, "//M_FINPAY//G_SG19/S_FTX[D_4451='AAO']/C_C107/D_4441/text()");
				log.info("derrcode 錯誤代碼="+derrcode);
				TMB.setDerrcode(derrcode);
				String derrmsg = PU.GetElementString(domResult, "//M_FINPAY//G_SG19/S_FTX[D_4451='AAO']/C_C108/D_4440/text()");
				log.info("derrmsg 錯誤說明="+derrmsg);
				TMB.setDerrmsg(derrmsg);
				
				
				segName = "USR";
				// The combined signature value is only logged; its two parts are stored separately
				// as preSec1 and preSec2.
				String uSR = PU.GetElementString(domResult, "//M_FINPAY/S_USR/C_S508/D_0563/text()")+PU.GetElementString(domResult, "//M_FINPAY/S_USR/C_S508/D_0560/text()");
				log.info("USR 簽章值="+uSR);
				TAB.setPreSec1(PU.GetElementString(domResult, "//M_FINPAY/S_USR/C_S508/D_0563/text()"));
				TAB.setPreSec2(PU.GetElementString(domResult, "//M_FINPAY/S_USR/C_S508/D_0560/text()"));
				String netType="B";
				log.info("NetType 交易類別="+netType);
				TDB.setTransferKind("012");
				TMB.setNettype(netType);
				TMB.setMerrcode("0000");
				TAB.setProcStatus("1");

				boolean toOtherBank = false;
				//檔名
				TDB.setFileName(fileName);

				boolean onlyautack = false;
				
				Map<String, String> fieldMapA = new HashMap<>();
				fieldMapA.put("sendId", sendID);
				fieldMapA.put("inchgUnitId", inchgUnitId);
				// A non-null result makes the later autack writes update this row instead of
				// inserting TAB.
				TAB2 = txnAutackService.getTxnAutackByMultiRestriction(fieldMapA);						
				log.info("TAB exist="+(TAB2 !=null));
				//驗章
				boolean verifySuccess = true;
				// The check runs over the unescaped text. On failure, the out headers and the FS
				// error fields on TAB, TDB and TMB are set before the FS01 exception leaves the
				// try block.
				if(!noVerify) {
					SecurityFacade SECF = new SecurityFacade();
					verifySuccess = SECF.verify(toverifyEDI, hashType);
					if(!verifySuccess) {
						P000180I_OK="N";
						TAB.setSecStatus("1");
						TDB.setMerrcode("FS22");
						TDB.setMerrmsg("FEDI verify Cert fail!!");
						TDB.setProcStatus("3");
						exchange.getOut().setHeader("MSGDATA_OID",msgdata_Oid);
						exchange.getOut().setHeader("MERRCODE","FS01");
						exchange.getOut().setHeader("MERRMSG","FEDI verify Cert fail!!");
						TMB.setPending("N");
						TMB.setStanstate(156);
						log.error("驗章失敗!!");
						throw new FEDIDataFS01Exception("用戶數位簽章錯誤");
					}else {
						TAB.setSecStatus("0");
						TDB.setMerrcode("0000");
						TDB.setMerrmsg("");
						TMB.setStanstate(155);
						log.info("驗章成功!!");
						P000180I_OK="Y";
					}
				}
				else
				{
					TAB.setSecStatus("0");
					P000180I_OK="Y";
				}
				
				//檢查母交易是否存在
				Map<String, String> fieldMap = new HashMap<>();
				// The original master is matched on five values from this message: vabId, STAN,
				// AEK date, ordering bank and pcode 0001.
				fieldMap.put("vabId", eDIID);
				fieldMap.put("stan", sTAN);
				fieldMap.put("trandate",aekdate);
				fieldMap.put("orderbank",orderBank);
				fieldMap.put("pcode","0001");
				TMB2 = txnMasterService.getTxnMasterByMultiRestriction(fieldMap);						
				log.info("TMB exist="+(TMB2 !=null));
				// With no original, TMB is saved as a new master carrying FP10/P10 and the detail
				// is linked to it. The error handler then finds TMB2 null but the master ID set,
				// so it calls saveOrUpdate rather than inserting a second time.
				if(TMB2 == null)
				{
					TMB.setMasterUnitId(masterUnitId);
					TMB.setMerrcode("FP10");
					TMB.setDerrcode("P10");
					TMB.setDerrmsg("無此付款原始資料:"+TMB.getAekno());
					txnMasterService.saveTxnMaster(TMB);
					TDB.setMasterUnitId(TMB.getMasterUnitId());
					throw new FEDIDataFP10Exception("無此付款原始資料:"+TMB.getAekno());
				}else {
					//set derrocde err msg
					TMB2.setDerrcode(derrcode);
					TMB2.setDerrmsg(derrmsg);
					TDB.setMasterUnitId(TMB2.getMasterUnitId());
						
					log.info("TMB2 stanstate="+TMB2.getStanstate());
					// The service decides from the function type and the original master whether
					// only the autack is written. In that case no 1-000180 copy is made and the
					// master state is left unchanged.
					onlyautack = ediDataParserService.chkOriginalDuplicate180(fUNCTYPE, TMB2);
					
					log.info("onlyautack="+onlyautack);
					
					// A missing original detail, looked up by AGO number and date, also raises
					// FP10, but no master row is created on this path.
					TDB2 =  txnDetailService.getTxnDetailFor110171(agono,agodate);
					if(TDB2 == null)
					{
						throw new FEDIDataFP10Exception("無此付款原始資料:"+TMB.getAekno());
					}
					//檢查下行 與 上行是否符合
					ediDataParserService.chk180match150(TMB2, TMB);
				}		
				
				
				
				//開始寫入資料表
				txnDetailService.saveTxnDetail(TDB);
				// From here on, an error updates the detail row instead of saving it again.
				TDBexist = true;
				
				// On success, the autack is inserted, or the existing row is set to procStatus "1"
				// and secStatus "0". Unless onlyautack is set, the detail is copied as data kind
				// 1-000180 with procStatus "1", the copy's ID goes out in HOST_R_detailUnitId, and
				// the original master moves to 220 with pending "Y".
				if(ownTxn && verifySuccess) {
						 TAB.setDetailUnitId(TDB.getDetailUnitId());
						 if(TAB2 == null) {
							 txnAutackService.saveTxnAutack(TAB);
						 }
						 else {
							 txnAutackService.updateAutackProcStatusSecStatus(TAB2.getAutackUnitId(), "1", "0");
						 }
						 
						if(!onlyautack)
						{
							 TxnDetailBean TDBB = txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null,"1-000180","1");
							 exchange.getOut().setHeader("HOST_R_detailUnitId",TDBB.getDetailUnitId());
							 //修改mater Stanstate (待入帳/入帳中)
							 if(TMB2 == null) {
								 TMB.setStanstate(220);
								 TMB.setPending("Y");
								 txnMasterService.saveOrUpdateTxnMaster(TMB);
							 }
							 else {
								 TMB2.setStanstate(220);
								 TMB2.setPending("Y");
								 txnMasterService.saveOrUpdateTxnMaster(TMB2);
							}
		 				}
						
				}
				
				
				
				if(ownTxn && !verifySuccess)
				{
					 TAB.setDetailUnitId(TDB.getDetailUnitId());
					 if(TAB2 == null)
						 txnAutackService.saveTxnAutack(TAB);
					 else 
						 txnAutackService.updateAutackProcStatusSecStatus(TAB2.getAutackUnitId(), "1", "1");
				}
				
				
			}catch (FEDITxnDataChkException e) {
				// Data-check errors edit TMB, the bean for this message. It is persisted under the
				// original's ID when one was found, so it overwrites that master row.
				P000180I_OK="N";
				log.error("[" + e.getExMerrCode() + "]" + e.getMessage());
				exchange.getOut().setHeader("MSGDATA_OID",msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE",e.getExMerrCode());
				exchange.getOut().setHeader("MERRMSG",e.getMessage());
				//有記錄母TXN則更新錯誤資訊
				int nowStanstate = (TMB2 != null && TMB2.getStanstate() != null) ? TMB2.getStanstate(): 0 ;
				boolean UpdateStanState = ediDataParserService.chk000180UpdateStanState(nowStanstate);
				if(UpdateStanState)
					TMB.setStanstate(112);
				TMB.setCntFailure(1);
				TMB.setCntSuccess(0);
				TMB.setDerrcode(e.getExMerrCode());
				// Pending is chosen by the service from the error code and the original's state.
				if(ediDataParserService.chk000180UpdatePending(e.getExMerrCode(),nowStanstate))
					TMB.setPending("Y");
				else
					TMB.setPending("N");
					
				//get execption action
				TbCodeBean TBC = tbCodeService.getTbCode("MAPPER", e.getExMerrCode());
				String errAction = TBC.getAction();
				String codeDesc = TBC.getCodeName();
				String ediCode = TBC.getEdiCode();
				TDB.setProcStatus("3");
				TDB.setResultCode(ediCode);
				TDB.setMerrcode(e.getExMerrCode());
				TDB.setMerrmsg(codeDesc);
				
				TMB.setDerrcode(ediCode);
				TMB.setDerrmsg(codeDesc);
				TMB.setMerrcode(e.getExMerrCode());
				
				// The detail is saved once here so that its unit ID exists before any copy is made
				// from it.
				if(TDBexist)
					txnDetailService.updateTxnDetail(TDB);
				else
					txnDetailService.saveTxnDetail(TDB);
				// Codes starting with FS skip this switch and are handled in the ownTxn block
				// below. Any other code's action must match a constant name of actList.
				if(!e.getExMerrCode().substring(0, 2).equals("FS"))
				{
					TbCodeBean.actList eaction = TbCodeBean.actList.valueOf(errAction); 
					log.info("Eaction="+eaction);
					switch (eaction) {
					// Action C: agono and agodate take this message's BGM number and date, and a
					// 110171_O copy is made carrying the error code and description.
					case C:
						TDB.setResultCode(TBC.getEdiCode());
						if(UpdateStanState)
							TMB.setStanstate(117);
						TDB.setAgono(TDB.getBgmno());
						TDB.setAgodate(TDB.getBgmdate());								
						//copy110171 & AUTACK O
						txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null,"110171_O","1",e.getExMerrCode(),codeDesc);
						break;
					case B:
						// Action B: the detail is marked with procStatus "6".
						TDB.setProcStatus("6");
						if(UpdateStanState)
							TMB.setStanstate(112);
						break;
					case O:
						// Action O: the master error fields are cleared and processing continues
						// as on success, making a 1-000180 copy whose ID goes out in the header.
						TMB.setDerrcode("");
						TMB.setDerrmsg("");
						if(UpdateStanState)
							TMB.setStanstate(220);
						//copy000180 &AUTACK
						TxnDetailBean TDBBB = txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null,"1-000180","1");
						exchange.getOut().setHeader("HOST_R_detailUnitId",TDBBB.getDetailUnitId());
						break;
					case D:
						if(UpdateStanState)
							TMB.setStanstate(112);
						// Action D: the detail is marked with procStatus "4".
						TDB.setProcStatus("4");
						break;				
					default:
						break;
					}
				}
				//Create Autack record if needs
				if(ownTxn) {
					// Autack rows are handled only for own transactions. FS codes set secStatus
					// "1" and force stanstate 159 for action B, or 156 otherwise, whatever
					// chk000180UpdateStanState returned.
					log.info(TDB.getDetailUnitId());
					TAB.setDetailUnitId(TDB.getDetailUnitId());
					if(e.getExMerrCode().substring(0, 2).equals("FS")) {
						TbCodeBean.actList eaction = TbCodeBean.actList.valueOf(errAction); 
						TAB.setSecStatus("1");
						switch (eaction) {
							case B:
								TDB.setProcStatus("6");
								TMB.setStanstate(159);
								break;
							default:
								TMB.setStanstate(156);
								break;
						}
					}
					else
					{
						TAB.setSecStatus("0");
					}
					// At state 159 no autack is written. Otherwise an existing row gets procStatus
					// "1", plus the security status when the code is FS.
					if(TMB.getStanstate() != 159 ) {
						if(TAB2 == null) {
							txnAutackService.saveTxnAutack(TAB);
						}else {
							log.info("AutackId="+TAB2.getAutackUnitId());
							if(e.getExMerrCode().substring(0, 2).equals("FS"))
								txnAutackService.updateAutackProcStatusSecStatus(TAB2.getAutackUnitId(), "1",TAB.getSecStatus());
							else
								txnAutackService.updateAutackProcStatus(TAB2.getAutackUnitId(), "1");
						}
					}
				}		
				// This runs after the switch, so for action O it restores the description that
				// step cleared, while derrcode stays empty.
				TMB.setDerrmsg(codeDesc);
				// Three save cases apply: with an original, TMB takes its ID and saveOrUpdate
				// overwrites it; after the FP10 insert, saveOrUpdate is used again; when the error
				// came before the master lookup, a new master is inserted.
				if(TMB2 != null) {				
					TMB.setMasterUnitId(TMB2.getMasterUnitId());
					txnMasterService.saveOrUpdateTxnMaster(TMB);
				}else if(TDB.getMasterUnitId() != null) {
					txnMasterService.saveOrUpdateTxnMaster(TMB);
				}else {
					txnMasterService.saveTxnMaster(TMB);
				}
				TDB.setMasterUnitId(TMB.getMasterUnitId());
				// The second detail update stores the changes the switch made, such as procStatus,
				// agono and the master link.
				txnDetailService.updateTxnDetail(TDB);
			} catch (Exception e) {
					// 將此訊息節點放入錯誤回報欄位
					P000180I_OK="N";
					// Any other failure, whether parsing, XPath, number parsing or a service
					// error, records a U105 control entry carrying the interchange unit ID and the
					// last segment name; no bean is saved in this branch.
					log.info("ErrorMsg="+e.toString());
					if (sendFromFISC)
						txncontrlService.createTxnControlMapIn("U105", sendFromFISC ? "1" : "0", inchgUnitId, nowStr, "1", "1", segName);
					exchange.getOut().setHeader("MSGDATA_OID",msgdata_Oid);
					exchange.getOut().setHeader("MERRCODE","U105");
					exchange.getOut().setHeader("MERRMSG","EDI Format Error, Please read the log!!");
			}
		}
		exchange.getOut().setHeader("P000180I_OK", P000180I_OK);
		// Writing headers through getOut creates a fresh out message in Camel, so the in body is
		// copied across to keep it for the next step.
		exchange.getOut().setBody(exchange.getIn().getBody());
		
	}//end process
}
