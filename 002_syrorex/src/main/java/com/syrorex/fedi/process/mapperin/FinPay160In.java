/*
 * Maps one inbound FINPAY 000160_I EDIFACT message from the exchange body into transaction master,
 * detail and autack records, and reports the outcome in out-message headers. The raw EDI text is
 * escaped, turned into a DOM by EdifactParser and read field by field with XPath through
 * parserUtil, filling TMB (master), TDB (detail) and TAB (autack) as it goes. Three things then
 * decide which rows are inserted or updated: signature verification, a lookup for an existing
 * master with the same VA id, STAN, date, order bank and pcode, and a chain of business checks for
 * messages addressed to this bank. A FEDITxnDataChkException is turned into codes and an action
 * from TbCodeService that shape the saved rows, while any other exception records a U105 format
 * error.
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

import javax.xml.transform.Transformer;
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
 * EDI Mapper 解析 FINPAY 000160_I 訊息
 **/
@Component
public class FinPay160In extends BaseProcess {

	/**
	 * Instance logger named after the runtime class, so subclasses log under their own name.
	 */
	protected Logger log = Logger.getLogger(getClass());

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
	 * Runs once per inbound message; all working state is local to this call, and the injected
	 * services are the only shared collaborators.
	 */
	@Override
	public void process(Exchange exchange) {

		try {
			// A failure in the base step is printed and otherwise ignored, so mapping continues
			// with whatever the base class has set up.
			super.process(exchange);
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		/** 驗章結果 Send Response NAME **/
		String P000160I_OK = "N";
		// Tells the FEDITxnDataChkException handler whether TDB has already been saved, so it
		// updates instead of inserting a second detail row.
		boolean TDBexist = false;
		// True when an existing master matched the lookup; both the success path and the handler
		// then write to TMB2's master id rather than the newly drawn one.
		boolean TMBexist = false;

		/** TxnDetailBean **/
		TxnDetailBean TDB = new TxnDetailBean();
		/** TxnMasterBean **/
		TxnMasterBean TMB = new TxnMasterBean();
		/** existing TxnMasterBean **/
		TxnMasterBean TMB2 = new TxnMasterBean();
		/** TxnAutackBean **/
		TxnAutackBean TAB = new TxnAutackBean();
		/** TxnAutackBean **/
		TxnAutackBean TAB2 = new TxnAutackBean();

		/** 中文編碼 **/
		EDIEncoder encoder = new EDIEncoder();

		/** 現在時間欄位 **/
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		/** 現在日期欄位 (YYMMDD) **/
		String today = DateUtil.getNowYYMMDD();
		/** 現在日期欄位 (YYYYMMDD) **/
		String today4 = DateUtil.getNowYYYYMMDD();

		/** 取得MasterUnitId **/
		String masterUnitId = seqNoStoreService.newId(today, "TxnMaster");
		/** 取得DetailUnitId,AutackId **/
		String detailUnitId = seqNoStoreService.newId(today, "TxnDetail");
		// All three ids are drawn from the sequence store, keyed by today's YYMMDD and a table
		// name, before the body is checked, so they are used up even when no EDIDATA is present.
		String autackUnitId = seqNoStoreService.newId(today, "TxnAutack");

		/** insert MasterUnitId , DetailUnitId , AutackUnitId **/
		TMB.setMasterUnitId(masterUnitId);
		TDB.setDetailUnitId(detailUnitId);
		TAB.setAutackUnitId(autackUnitId);
		// Logging the detail id first ties every later log line of this message to its detail row.
		log.info("DetailUnitId=" + detailUnitId);

		@SuppressWarnings("unchecked")
		Map<String, ?> body = exchange.getIn().getBody(Map.class);
		// When EDIDATA is absent the whole mapping is skipped and the reply carries P000160I_OK =
		// "N".
		String sbody = (String) body.get("EDIDATA");
		if (sbody != null) {
			// Keeps the unescaped text, because the signature is verified over the message exactly
			// as received, not over the escaped copy fed to the parser.
			String toverifyEDI = sbody;
			// Doubles each backslash and prefixes each asterisk with "?" so the parser reads them
			// as data; the name fields below reverse both replacements after extraction.
			sbody = sbody.replace("\\", "\\\\");
			sbody = sbody.replace("*", "?*");

			String inchgUnitId = (String) body.get("InchgUnitId");
			String grpPos = (String) body.get("GrpPos");
			String msgPos = (String) body.get("MsgPos");
			String ictlno = (String) body.get("ICTLNO");
			Long msgdata_Oid = (Long) body.get("MSGDATA_OID");
			String fileName = (String) body.get("EDINAME");
			/** insert MSGDATA_OID **/
			TMB.setMsgdata_Oid(msgdata_Oid);

			/** 取得個人化欄位 **/
			String MYBANK_EDI_ID = (String) exchange.getIn().getHeader(
					"MYBANK_EDI_ID", String.class);
			String BANK_ID = (String) exchange.getIn().getHeader("BANK_ID",
					String.class);
			String VAB_EDI_QUAL = (String) exchange.getIn().getHeader(
					"VAB_EDI_QUAL", String.class);
			String TRADE_DATE = (String) exchange.getIn().getHeader(
					"TRADE_DATE", String.class);
			String sNoVerify = (String) exchange.getIn().getHeader("NO_VERIFY",
					String.class);
			// The limits from these headers feed the FM01/FM02 amount checks; BANK_MAX_AMOUNT and
			// EDI_MAX_AMOUNT are used for ordinary buses and GRM_MAX_AMOUNT for bus GRM.
			int bank_max_amount = (Integer) exchange.getIn().getHeader(
					"BANK_MAX_AMOUNT", Integer.class);
			int edi_max_amount = (Integer) exchange.getIn().getHeader(
					"EDI_MAX_AMOUNT", Integer.class);
			long grm_max_amount = (Long) exchange.getIn().getHeader(
					"GRM_MAX_AMOUNT", Long.class);
			String txnmode = (String) exchange.getIn().getHeader("TXN_MODE",
					String.class);

			// Verification is skipped only when the NO_VERIFY header is exactly "ON"; a missing
			// header or any other value keeps verification on.
			Boolean noVerify = sNoVerify != null && sNoVerify.equals("ON");

			/** insert ICTLNO,GrpPos , MsgPos **/
			TDB.setIctlno(ictlno);
			TDB.setGrpPos(grpPos);
			TDB.setMsgPos(msgPos);
			// Starts as "0000" and is overwritten with FS22 on a failed signature or with the
			// exception code in the handler.
			TDB.setMerrcode("0000");

			/** insert ICTLNO,GrpPos , MsgPos **/
			TAB.setIctlNo(ictlno);
			TAB.setGrpPos(grpPos);
			TAB.setMsgPos(msgPos);

			/** 取得InchgUnitId , InchgBean **/
			InchgBean Inchg = new InchgBean();
			Inchg.setInchgUnitId(inchgUnitId);
			TDB.setInchgUnitId(inchgUnitId);
			TAB.setInchgUnitId(inchgUnitId);

			log.info("Enter FinPay160In=" + sbody);

			// segName follows the segment currently being read and is passed to the U105 control
			// record, so a format error names the segment where parsing stopped.
			String segName = "UNB";
			String ErrorMsg="";

			// Overwritten after the UNB recipient is read; only messages whose recipient matches
			// MYBANK_EDI_ID get the business checks and autack handling.
			boolean ownTxn = true;
			boolean sendFromFISC = true;

			// The escaped text is parsed, not the original, so the signature input and the parsed
			// values come from different strings.
			InputSource isInputSource = new InputSource(new StringReader(sbody));

			DOMResult domResult = new DOMResult();
			try {
				XMLReader edifactParser = new EdifactParser();
				SAXSource saxSource = new SAXSource(edifactParser,
						isInputSource);
				TransformerFactory transformerFactory = TransformerFactory
						.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				// An identity transform pushes the SAX events from EdifactParser into a DOM, which
				// every later XPath query reads.
				transformer.transform(saxSource, domResult);

				parserUtil PU = new parserUtil();

				/** 寄件人郵箱代號 S002 0004 Sender's mail code S002 0004 **/
				String sendID = PU.GetElementString(domResult,
						"//S_UNB/C_S002/D_0004/text()");
				log.info("SendID 寄件人郵箱代號=" + sendID);
				TMB.setMailaddress(sendID);
				TAB.setSendId(sendID);

				/** 寄件人網別 S002 0007 Sender's network category S002 0007 **/
				String sendQUAL = PU.GetElementString(domResult,
						"//S_UNB/C_S002/D_0007/text()");
				log.info("SendQUAL 寄件人網別=" + sendQUAL);
				TMB.setNode(sendQUAL);
				TAB.setSendQual(sendQUAL);

				/** 收件人郵箱代號 S003 0010 Recipient's mail box code S003 0010 **/
				String recvID = PU.GetElementString(domResult,
						"//S_UNB/C_S003/D_0010/text()");
				log.info("RecvID 收件人郵箱代號=" + recvID);
				// Compares the UNB recipient mailbox with this bank's EDI id to tell our own
				// transactions from ones addressed elsewhere.
				ownTxn = recvID.equals(MYBANK_EDI_ID);
				log.info("OwnTxn=" + ownTxn);

				/** 收件人網別 S003 0007 Recipient's network category S003 0007 **/
				String recvQUAL = PU.GetElementString(domResult,
						"//S_UNB/C_S003/D_0007/text()");
				log.info("RecvQUAL 收件人網別=" + recvQUAL);

				/** 交換控制碼 0020 Data crtl number function 0020 function **/
				String ctrlNo = PU.GetElementString(domResult,
						"//S_UNB/D_0020/text()");
				log.info("CtrlNo 交換控制碼=" + ctrlNo);

				/** M_SIGNAT, USA, USC 0527 **/
				segName = "USA";
				// The hash type read here is passed to SecurityFacade.verify along with the raw
				// message.
				String hashType = PU.GetElementString(domResult,
						"//S_USA[1]/C_S502/D_0527/text()");
				log.info("HASHTYPE HASH方式=" + hashType);
				TAB.setHashType(hashType);
				segName = "USC";
				// --CSN
				String cSN = PU.GetElementString(domResult,
						"//S_USC/D_0536/text()");
				log.info("CSN 憑證序號=" + cSN);
				TDB.setCsn(cSN);

				// The issuing CA name is built by joining the first two D_0586 components of
				// C_S500; the third component holds the certificate CN.
				String cANAME = PU.GetElementString(domResult,
						"//S_USC/C_S500/D_0586[1]/text()")
						+ PU.GetElementString(domResult,
								"//S_USC/C_S500[1]/D_0586[2]/text()");
				log.info("CANAME 憑證簽發單位=" + cANAME);
				TDB.setCaName(cANAME);
				String cN = PU.GetElementString(domResult,
						"//S_USC/C_S500/D_0586[3]/text()");
				log.info("CN 憑證CN=" + cN);
				TDB.setUserCn(cN);

				/** C106 1004 **/
				segName = "BGM";
				// -S_BGM
				// ---C_C106
				// ----D_1004 Document message NO
				String bGMNo = PU.GetElementString(domResult,
						"//M_FINPAY/S_BGM/C_C106/D_1004/text()");
				log.info("BGMNo=" + bGMNo);
				TDB.setBgmno(bGMNo);
				// The BGM number and date are written both as the message's own number and date
				// and as the agreement fields of the detail row.
				TDB.setAgono(bGMNo);

				/** C507 2380 **/
				String bgmdate = PU.GetElementString(domResult,
						"//M_FINPAY//S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");
				log.info("BGMDATE =" + bgmdate);
				TDB.setBgmdate(bgmdate);
				TDB.setAgodate(bgmdate);

				/** M_FINPAY,G_SG3,G_SG12,G_SG14,S_RFF 1153 1154 **/
				String aekno = PU
						.GetElementString(
								domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG14/S_RFF/C_C506[D_1153/text()='AEK']/D_1154/text()");
				log.info("AEK NO=" + aekno);
				segName = "RFF";
				// AEKNO: 前12碼為 EDIID(vab_id), 第13~19碼為 STAN
				String eDIID = aekno != null && aekno.length() > 18 ? aekno
						.substring(0, 12) : "";// 收款VA只有12位數
				log.info("EDIID=" + eDIID);
				TMB.setVabId(eDIID);
				TDB.setVabId(eDIID);
				String sTAN = aekno != null && aekno.length() > 18 ? aekno
						.substring(12, 19) : "";
				log.info("STAN 交易序號=" + sTAN);
				TDB.setStan(sTAN);
				TDB.setPcode("0001");
				TMB.setStan(sTAN);
				TMB.setPcode("0001");
				TMB.setAekno(aekno);
				// Initial master state for a newly mapped payment; the verification and error
				// branches below move pending and stanstate on from here.
				TMB.setPending("Y");
				TMB.setStanstate(109);
				// -- 記錄建檔時間
				TMB.setStatedatetime(nowStr);
				TMB.setStartdatetime(nowStr);
				// -- 取消註記
				TMB.setCancelflag("N");

				// -- insert Detail Table
				TDB.setDataKind("000160_I");
				TDB.setArriDate(nowStr);
				TDB.setProcessDateTime(nowStr);
				// The detail starts at processing status "3"; some error actions later change it,
				// for example to "4" or "6".
				TDB.setProcStatus("3");

				/** M_FINPAY,UNH **/
				segName = "UNH";
				String msgRefNo = PU.GetElementString(domResult,
						"//M_FINPAY/S_UNH/D_0062/text()");
				log.info("msgRefNo=" + msgRefNo);
				TDB.setMsgRefNo(msgRefNo);
				TAB.setMsgRefNo(msgRefNo);
				TAB.setProcDate(nowStr);
				TAB.setArriDate(nowStr);
				TAB.setMsgType("FINPAY");
				TAB.setAssCode("000160");
				/** M_FINPAY,S_BGM 1225 **/
				segName = "BGM";
				String fUNCTYPE = PU.GetElementString(domResult,
						"//M_FINPAY/S_BGM/D_1225/text()");
				log.info("FUNCTYPE 正副本=" + fUNCTYPE);
				TDB.setFunctype(fUNCTYPE);

				segName = "BUS";
				String bus = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/S_BUS/C_C521/D_4025/text()");
				log.info("BUS TYPE=" + bus);
				TMB.setBus(bus);
				TMB.setRmtflag("N");

				/** M_FINPAY,G_SG14,S_DTM - C507 2005 171 2380 (轉出日期) **/
				segName = "DTM";
				String aekdate = PU
						.GetElementString(
								domResult,
								"//M_FINPAY//G_SG14[S_RFF/C_C506/D_1153/text()='AEK']/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");
				log.info("AEKDATE 交易日期=" + aekdate);
				TMB.setTrandate(aekdate);
				TDB.setTranDate(aekdate);

				/** M_FINPAY,G_SG3,G_SG12,S_DTM - C507 2005 140 2380 (付款日期) **/
				String pAYDATE = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/S_DTM/C_C507[D_2005/text()='140']/D_2380/text()");
				log.info("PAYDATE 付款日期=" + pAYDATE);
				TMB.setPaydate(pAYDATE);
				TDB.setPaydate(pAYDATE);

				/** M_FINPAY,G_SG3,S_DTM - C507 2005 209 2380 (清算日期) **/
				String cleardate = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/S_DTM/C_C507[D_2005/text()='209']/D_2380/text()");
				log.info("ClearDate 清算日期=" + cleardate);
				TMB.setCleardate(cleardate);
				TDB.setCleardate(cleardate);
				
				/** Advanceflag **/
				int ipaydate = NumberUtils.isNumber(pAYDATE) ? Integer
						.parseInt(pAYDATE) : Integer.parseInt(today);
				int iTradeDate = Integer.parseInt(TRADE_DATE);
				Integer.parseInt(today4);
				String advanceflag = ipaydate > iTradeDate ? "Y" : "N";
				TMB.setAdvanceflag(advanceflag);

				/** M_FINPAY,G_SG16,S_MOA - C516 5025 98 5004 (付款金額) **/
				segName = "MOA";
				String pAYAMT = PU
						.GetElementString(domResult,
								"//M_FINPAY//G_SG16/S_MOA/C_C516[D_5025/text()='98']/D_5004/text()");
				log.info("PAYAMT 付款金額=" + pAYAMT);
				// A missing or non-numeric payment amount is stored on the master as 0.
				long ipayamt = NumberUtils.isNumber(pAYAMT) ? Long
						.parseLong(pAYAMT) : 0;

				TMB.setAmount(ipayamt);

				/** M_FINPAY,G_SG6,S_MOA - C516 5025 143 5004 (清算金額) **/
				String clearamount = PU
						.GetElementString(domResult,
								"//M_FINPAY//G_SG6/S_MOA/C_C516[D_5025/text()='143']/D_5004/text()");
				log.info("clearamount 清算金額=" + clearamount);
				// The clearing amount also defaults to 0 and later replaces the amount on an
				// existing master that already has a 020100_O detail.
				long iclearamount = NumberUtils.isNumber(clearamount) ? Long
						.parseLong(clearamount) : 0;

				TMB.setClearamount(iclearamount);

				/** M_FINPAY,G_SG3,G_SG12,FII,G_SG13,C088 D_3433 **/
				segName = "FII";
				// The ordering bank, branch and account all come from the FII segment qualified
				// OR, and the beneficiary ones further down come from the FII qualified BF.
				String orderBank = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='OR']/C_C088/D_3433/text()");
				log.info("OrderBank 付款銀行=" + orderBank);
				TMB.setOrderbank(orderBank);
				TDB.setOrderbank(orderBank);
				/** M_FINPAY,G_SG3,G_SG12,FII,G_SG13,C088 D_3434 **/
				String orderBranch = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='OR']/C_C088/D_3434/text()");
				log.info("OrderBranch 付款分行=" + orderBranch);
				TMB.setSbranchbank(orderBranch);
				/** M_FINPAY,G_SG3,G_SG12,FII,G_SG13,C078 D_3194 **/
				String orderAccount = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='OR']/C_C078/D_3194/text()");
				log.info("OrderAccount 付款帳號=" + orderAccount);
				TMB.setSaccount(orderAccount);

				/** M_FINPAY,G_SG3,G_SG12,G_SG17,NAD,C082 D_3039 **/
				segName = "NAD";
				// The payer id is read from the NAD qualified OY first; if that yields an empty
				// string, the NAD qualified PL is used instead.
				String sID = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C082/D_3039/text()");
				if (sID.equals(""))
					sID = PU
							.GetElementString(domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C082/D_3039/text()");
				log.info("SID 付款人識別碼=" + sID);
				TMB.setSid(sID);

				String sIDTYPE = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C082/D_1131/text()");
				if (sIDTYPE.equals(""))
					sIDTYPE = PU
							.GetElementString(domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C082/D_1131/text()");
				log.info("SIDTYPE 付款人識別碼類別=" + sIDTYPE);
				TMB.setSidtype(sIDTYPE);

				/** M_FINPAY,G_SG3,G_SG12,G_SG17,NAD,C080 D_3036 **/
				String sNAME_CNS = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C080/D_3036[1]/text()")
						.replace("\\\\", "\\")
						.replace("?*", "*")
						+ PU.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='OY']/C_C080/D_3036[2]/text()")
								.replace("\\\\", "\\").replace("?*", "*");
				if (sNAME_CNS.equals(""))
					sNAME_CNS = PU
							.GetElementString(
									domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C080/D_3036[1]/text()")
							.replace("\\\\", "\\")
							.replace("?*", "*")
							+ PU.GetElementString(
									domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PL']/C_C080/D_3036[2]/text()")
									.replace("\\\\", "\\").replace("?*", "*");
				log.info("SNAME_CNS 付款人戶名(CNS)=" + sNAME_CNS);
				TMB.setSnameCns(sNAME_CNS);

				// The raw CNS name is stored as received, and a decoded copy produced by
				// EDIEncoder from the string's bytes is stored as sname.
				String sNAME = encoder.decode(sNAME_CNS.getBytes());
				log.info("SNAME 付款人戶名=" + sNAME);
				TMB.setSname(sNAME);

				/** M_FINPAY,G_SG3,G_SG12,FII,G_SG13,C088 D_3433 **/
				segName = "FII";
				String benefBank = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='BF']/C_C088/D_3433/text()");
				log.info("BenefBank 收款銀行=" + benefBank);
				TMB.setBenefbank(benefBank);
				/** M_FINPAY,G_SG3,G_SG12,FII,G_SG13,C088 D_3434 **/
				String benefBranch = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='BF']/C_C088/D_3434/text()");
				log.info("BenefBranch 收款分行=" + benefBranch);
				TMB.setRbranchbank(benefBranch);
				/** M_FINPAY,G_SG3,G_SG12,FII,G_SG13,C078 D_3194 **/
				String benefAccount = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG13/S_FII[D_3035/text()='BF']/C_C078/D_3194/text()");
				log.info("BenefAccount 收款帳號=" + benefAccount);
				TMB.setRaccount(benefAccount);

				/** M_FINPAY,G_SG3,G_SG12,G_SG17,NAD,C082 D_3039 **/
				segName = "NAD";
				// Same fallback as the payer: the NAD qualified BE is read first, and PE is used
				// when BE gives an empty id.
				String rID = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C082/D_3039/text()");
				if (rID.equals(""))
					rID = PU
							.GetElementString(domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C082/D_3039/text()");
				log.info("RID 收款人識別碼=" + rID);
				TMB.setRid(rID);

				/** M_FINPAY,G_SG3,G_SG12,G_SG17,NAD,C082 D_1131 **/
				String rIDTYPE = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C082/D_1131/text()");
				if (rIDTYPE.equals(""))
					rIDTYPE = PU
							.GetElementString(domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C082/D_1131/text()");
				log.info("RIDTYPE 收款人識別碼類別=" + rIDTYPE);
				TMB.setRidtype(rIDTYPE);

				/** M_FINPAY,G_SG3,G_SG12,G_SG17,NAD,C080 D_3036 **/
				String rNAME_CNS = PU
						.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C080/D_3036[1]/text()")
						.replace("\\\\", "\\")
						.replace("?*", "*")
						+ PU.GetElementString(domResult,
								"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='BE']/C_C080/D_3036[2]/text()")
								.replace("\\\\", "\\").replace("?*", "*");
				if (rNAME_CNS.equals(""))
					rNAME_CNS = PU
							.GetElementString(
									domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C080/D_3036[1]/text()")
							.replace("\\\\", "\\")
							.replace("?*", "*")
							+ PU.GetElementString(
									domResult,
									"//M_FINPAY/G_SG3/G_SG12/G_SG17/S_NAD[D_3035/text()='PE']/C_C080/D_3036[2]/text()")
									.replace("\\\\", "\\").replace("?*", "*");
				log.info("RNAME_CNS 收款人戶名(CNS)=" + rNAME_CNS);
				TMB.setRnameCns(rNAME_CNS);

				String rNAME = encoder.decode(rNAME_CNS.getBytes());
				log.info("RNAME 收款人戶名=" + rNAME);
				TMB.setRname(rNAME);

				/****** RnameFlag ******/
				if (rNAME_CNS != null && rNAME_CNS.length() > 0)
					TDB.setRnameFlag("1");
				else
					TDB.setRnameFlag("0");

				/** M_FINPAY,G_SG20,S_FCA 4471 **/
				segName = "FCA";
				String fCATYPE = PU.GetElementString(domResult,
						"//M_FINPAY//G_SG20/S_FCA/D_4471/text()");
				log.info("FCATYPE 手續費負擔別=" + fCATYPE);
				/****** 預設手續費負擔別 15 ******/
				fCATYPE = fCATYPE.isEmpty() ? "15" : fCATYPE;
				TMB.setFcatype(fCATYPE);

				/** M_FINPAY,G_SG20,G_SG21,S_MOA C516 5025 23 5004 **/
				segName = "MOA";
				String fcaAmount = PU
						.GetElementString(
								domResult,
								"//M_FINPAY//G_SG20/G_SG21/S_MOA/C_C516[D_5025/text()='23']/D_5004/text()");
				log.info("FCATYPE 手續費=" + fcaAmount);

				// BigDecimal accepts a decimal fee and longValue drops the fraction, so "12.50" is
				// stored as 12; a non-numeric or missing fee is stored as 0.
				long ifcaamount = NumberUtils.isNumber(fcaAmount) ? new BigDecimal(
						fcaAmount).longValue() : 0;

				TMB.setFcaamount(ifcaamount);
				// The bank, FISC and VAN fee parts always start at zero for this message type.
				TMB.setFcabank(0);
				TMB.setFcafisc(0);
				TMB.setVanfee(0);

				/** M_PAYEXT,G_SG7,S_FTX C108 4440 **/
				String memoCns = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[1]/text()")
						+ PU
								.GetElementString(domResult,
										"//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[2]/text()")
						+ PU
								.GetElementString(domResult,
										"//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[3]/text()");
				log.info("MEMO_CNS 附言 (CNS)=" + memoCns);
				TMB.setMemoCns(memoCns);

				String memo = encoder.decode(memoCns.getBytes());
				log.info("MEMO 附言=" + memo);
				TMB.setMemo(memo);

				/** M_FINPAY,S_INP,C522 D_4401 **/
				String noteType = PU.GetElementString(domResult,
						"//S_INP/C_C522/D_4401/text()");
				log.info("NOTETYPE 入帳通知方式=" + noteType);
				TMB.setNoteType(noteType);

				/** M_U_SIGNAT,USR 0563 **/
				segName = "USR";
				// The two signature components are logged joined together but stored separately in
				// PreSec1 and PreSec2.
				String uSR = PU
						.GetElementString(domResult,
								"//M_FINPAY/S_USR/C_S508/D_0563/text()")
						+ PU.GetElementString(domResult,
								"//M_FINPAY/S_USR/C_S508/D_0560/text()");
				log.info("USR 簽章值=" + uSR);
				TAB.setPreSec1(PU.GetElementString(domResult,
						"//M_FINPAY/S_USR/C_S508/D_0563/text()"));
				TAB.setPreSec2(PU.GetElementString(domResult,
						"//M_FINPAY/S_USR/C_S508/D_0560/text()"));

				// This mapper always marks the transaction as net type "F" with transfer kind
				// "003".
				String netType = "F";
				log.info("NetType 交易類別=" + netType);
				TDB.setTransferKind("003");
				TMB.setNettype(netType);

				TMB.setMerrcode("0000");
				TMB.setCntSuccess(1);
				TAB.setProcStatus("1");

				boolean toOtherBank = false;
				TDB.setFileName(fileName);
				// An earlier autack row with the same sender id and interchange id decides later
				// whether TAB is inserted or the existing row's statuses are updated.
				Map<String, String> fieldMapA = new HashMap<String, String>();
				fieldMapA.put("sendId", sendID);
				fieldMapA.put("inchgUnitId", inchgUnitId);
				TAB2 = txnAutackService
						.getTxnAutackByMultiRestriction(fieldMapA);
				log.info("TAB exist=" + (TAB2 != null));

				//****** 驗章結果 ******/ 
				boolean verifySuccess = true;
				if (!noVerify) {
					SecurityFacade SECF = new SecurityFacade();
					// Verifies the unescaped original text using the hash type from the USA
					// segment.
					verifySuccess = SECF.verify(toverifyEDI, hashType);
					if (verifySuccess == false) {
						// On failure the failure codes are put on TDB, TMB and the out headers
						// before throwing, so none of the saves below run; only the catch block
						// decides what is stored.
						P000160I_OK = "N";
						TAB.setSecStatus("1");
						TDB.setMerrcode("FS22");
						TDB.setMerrmsg("FEDI verify Cert fail!!");
						TDB.setProcStatus("3");
						exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
						exchange.getOut().setHeader("MERRCODE", "FS01");
						exchange.getOut().setHeader("MERRMSG",
								"FEDI verify Cert fail!!");
						TMB.setPending("N");
						TMB.setStanstate(154);
						log.error("驗章失敗!!");
						throw new FEDIDataFS01Exception("用戶數位簽章錯誤");
					} else {
						TAB.setSecStatus("0");
						TDB.setMerrcode("0000");
						TDB.setMerrmsg("");
						TMB.setStanstate(210);
						log.info("驗章成功!!");
					}
					P000160I_OK = verifySuccess ? "Y" : "N";
				} else {
					/** 不驗章 **/
					TAB.setSecStatus("0");
					// Without verification the message counts as accepted, and verifySuccess stays
					// true for the branches below.
					P000160I_OK = "Y";
				}

				// -- 取得TxnMasterBean
				Map<String, String> fieldMap = new HashMap<String, String>();
				fieldMap.put("vabId", eDIID);
				fieldMap.put("stan", sTAN);
				fieldMap.put("trandate", aekdate);
				fieldMap.put("orderbank", orderBank);
				fieldMap.put("pcode", "0001");
				TMB2 = txnMasterService.getTxnMasterByMultiRestriction(fieldMap);
				TMBexist = TMB2 != null ? true : false;
				log.info("TMB exist=" + TMBexist);

				// -- 判斷是否只送AUTACK
				boolean onlyautack = false;

				// With no match, the new master is saved first so that TDB can carry its id; TDB
				// is saved afterwards.
				if (!TMBexist) {
					
					TMB.setMasterUnitId(masterUnitId);
					txnMasterService.saveTxnMaster(TMB);
					TDB.setMasterUnitId(TMB.getMasterUnitId());
				} else if (TMBexist) {
					/** 原交易已有020100_O **/
					TxnDetailBean TDB_020100_O = txnDetailService
							.getTxnDetailByMasterUnitIdFor020100_O(TMB2
									.getMasterUnitId());
					// When the original transaction already has a 020100_O detail, the matched
					// master is switched to net type "D", made pending again, and given the
					// clearing date, clearing amount and fee from this message.
					if (TDB_020100_O != null) {
						TMB2.setNettype("D");
						TMB2.setPending("Y");
						TMB2.setCleardate(cleardate);// -用最新的資料吧
						TMB2.setClearamount(iclearamount);// -用最新的資料吧
						TMB2.setFcaamount(ifcaamount);// -用最新的資料吧
					}

					// chkOriginalDuplicate160 uses the BGM function type and the matched master to
					// decide whether this message only updates the autack and skips the
					// notification copy and master update below.
					onlyautack = ediDataParserService.chkOriginalDuplicate160(fUNCTYPE, TMB2);
					log.info("onlyautack=" + onlyautack);

					// Links the new detail to the existing master instead of the unused id drawn
					// at the start.
					TDB.setMasterUnitId(TMB2.getMasterUnitId());// 重要的一環
				}
				// The detail is saved before the business checks, so if a check throws, TDBexist
				// is already true and the handler updates this row instead of inserting another.
				txnDetailService.saveTxnDetail(TDB);
				TDBexist = true;

				if (ownTxn) {
					// Bus GRM is checked against its own GRM limit; every other bus is checked
					// against the bank and EDI limits.
					if (!bus.equals("GRM")) {
						/**  FM01,FM02 **/
						ediDataParserService.chkFM01FM02(toOtherBank, bank_max_amount,
								edi_max_amount, Long.parseLong(pAYAMT));
					} else {
						/**  FM01,FM02  GRM **/
						ediDataParserService.chkGRMFM01FM02(toOtherBank, grm_max_amount,
								Long.parseLong(pAYAMT));
					}
					/**  FM07  pAYAMT(付款金額) **/
					ediDataParserService.chkFM07(pAYAMT);
					
					/**  FM07  clearamount(清算金額) **/
					ediDataParserService.chkFM07(clearamount);

					/**  FM04  fCATYPE(手續費負擔別) **/
					ediDataParserService.chkFM04(fCATYPE);

					/**  FR01  txnmode(TXN_MODE) **/
					ediDataParserService.chkFR01(txnmode);
					
					/**  FP04  付款帳號 **/
					ediDataParserService.chkFP04(orderAccount);

					/**  FR02  收款銀行 **/
					ediDataParserService.chkFR02_FINPAY(benefBank, BANK_ID);

					/**  FR04  收款帳號 **/
					ediDataParserService.chkFR04(benefAccount);

					/**  D06  清算日期 **/
					ediDataParserService.chkD06_FINPAY(cleardate);
				}

				// Reached only when no exception was thrown, so the signature either passed or was
				// skipped.
				if (ownTxn && verifySuccess == true) {
					TAB.setDetailUnitId(TDB.getDetailUnitId());
					if (TAB2 == null) {
						txnAutackService.saveTxnAutack(TAB);
					} else {
						// An existing autack is marked processed with security status "0" instead
						// of a second one being inserted.
						txnAutackService.updateAutackProcStatusSecStatus(
								TAB2.getAutackUnitId(), "1", "0");
					}
					if (!onlyautack) {

						TxnDetailBean TDB2Dash000160 = new TxnDetailBean();
						if (TMBexist)
							TDB2Dash000160 = txnDetailService
									.getTxnDetailByMasterUnitIdForReSendNotification(
											TMB2.getMasterUnitId(), "2-000160");
						// A "1-000160" copy of the detail is made, and its id is put in
						// HOST_R_detailUnitId, only when the existing master has no "2-000160"
						// detail yet; a new master always gets the copy.
						if (TDB2Dash000160 == null
								|| TDB2Dash000160.getDetailUnitId() == null) {
							// -- 重要的一環(自動授權成功要補送一份)
							TxnDetailBean TDBB = txnDetailService
									.copyTxDeatailAndSetNewDataKindProcStatus(
											TDB, null, "1-000160", "1");
							exchange.getOut().setHeader("HOST_R_detailUnitId",
									TDBB.getDetailUnitId());
						}
						// Whichever master this detail belongs to, new or matched, is moved to
						// stanstate 210 and left pending.
						if (TMBexist == false) {
							TMB.setStanstate(210);
							TMB.setPending("Y");
							txnMasterService.saveOrUpdateTxnMaster(TMB);
						} else {
							TMB2.setStanstate(210);
							TMB2.setPending("Y");
							txnMasterService.saveOrUpdateTxnMaster(TMB2);
						}
					}
				}
				if (ownTxn && verifySuccess != true) {
					TAB.setDetailUnitId(TDB.getDetailUnitId());
					if (TAB2 == null) {
						txnAutackService.saveTxnAutack(TAB);
					} else {
						txnAutackService.updateAutackProcStatusSecStatus(
								TAB2.getAutackUnitId(), "1", "1");
					}
				}

			} catch (FEDITxnDataChkException e) {

				// Codes and message from the check failure go into the out headers so the caller
				// can report them.
				P000160I_OK = "N";
				log.error("[" + e.getExMerrCode() + "]" + e.getMessage());
				exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", e.getExMerrCode());
				exchange.getOut().setHeader("MERRMSG", e.getMessage());

				// With no matched master, stanstate defaults to 0 and net type to "F"; these
				// values are what the two chk000160 rules below decide on.
				Integer nowStanstate = (TMB2 != null && TMB2.getStanstate() != null) ? TMB2
						.getStanstate() : 0;/** default 0 **/
				String StatenetType = (TMB2 != null && TMB2.getNettype() != null) ? TMB2
						.getNettype() : "F";/** default F **/
				boolean UpdateStanState = ediDataParserService.chk000160UpdateStanState(
						nowStanstate, StatenetType);
				if (UpdateStanState == true) {
					TMB.setStanstate(109);
				}

				// A data-check failure counts as one failed and zero successful transactions on
				// the master.
				TMB.setCntFailure(1);
				TMB.setCntSuccess(0);
				TMB.setDerrcode(e.getExMerrCode());
				if (ediDataParserService.chk000160UpdatePending(e.getExMerrCode(),
						nowStanstate, StatenetType) == true) {
					TMB.setPending("Y");
				} else {
					TMB.setPending("N");
				}

				// The MAPPER table entry for the error code supplies the action letter, the
				// description and the EDI result code used below.
				TbCodeBean TBC = tbCodeService.getTbCode("MAPPER", e
						.getExMerrCode());// 取得錯誤代碼
				String errAction = TBC.getAction();
				String codeDesc = TBC.getCodeName();
				String ediCode = TBC.getEdiCode();
				TDB.setResultCode(ediCode);
				TDB.setMerrcode(e.getExMerrCode());
				TDB.setMerrmsg(codeDesc);// codeDesc
				TDB.setProcStatus("3");

				// TMB
				TMB.setDerrcode(ediCode);
				TMB.setDerrmsg(codeDesc);// codeDesc
				TMB.setMerrcode(e.getExMerrCode());

				// Updates the detail already saved on the normal path, or inserts it when the
				// failure came before that save.
				if (TDBexist) {
					txnDetailService.updateTxnDetail(TDB);
				} else {
					txnDetailService.saveTxnDetail(TDB);
				}
				// Codes starting with "FS" skip this action switch and are handled in the ownTxn
				// block below; all other codes follow the table's action letter.
				if (!e.getExMerrCode().substring(0, 2).equals("FS")) {
					TbCodeBean.actList Eaction = TbCodeBean.actList.valueOf(errAction);
					log.info("Eaction=" + Eaction);
					switch (Eaction) {
					// Action O clears the master error, keeps the transaction pending and sends
					// the same "1-000160" notification copy as the success path.
					case O:
						TMB.setDerrcode("");
						TMB.setDerrmsg("");
						TMB.setPending("Y");
						if (UpdateStanState == true)
							TMB.setStanstate(210);

						TxnDetailBean TDB2Dash000160 = new TxnDetailBean();
						if (TMBexist)
							TDB2Dash000160 = txnDetailService
									.getTxnDetailByMasterUnitIdForReSendNotification(
											TMB2.getMasterUnitId(), "2-000160");
						if (TDB2Dash000160 == null
								|| TDB2Dash000160.getDetailUnitId() == null) {
							// -- 重要的一環(自動授權成功要補送一份)
							TxnDetailBean TDBB = txnDetailService
									.copyTxDeatailAndSetNewDataKindProcStatus(
											TDB, null, "1-000160", "1");
							exchange.getOut().setHeader("HOST_R_detailUnitId",
									TDBB.getDetailUnitId());
						}
						break;

					case D:
						TMB.setPending("Y");
						if (UpdateStanState == true)
							TMB.setStanstate(109);
						// Action D keeps the master pending and gives the detail processing status
						// "4".
						TDB.setProcStatus("4");
						break;

					case C:
						TDB.setResultCode(TBC.getEdiCode());
						TDB.setBgmno("");
						if (UpdateStanState == true)
							TMB.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_000170);

						TMB.setPending("Y");
						// Action C copies the detail as a 000170_O reply carrying the error code
						// and description; when the EDI result code is "105", it is copied as
						// 110171_O under the matched master's id instead.
						if (TBC.getEdiCode().equals("105") == false) {
							txnDetailService
									.copyTxDeatailAndSetNewDataKindProcStatus(
											TDB, null, "000170_O", "1",
											e.getExMerrCode(), codeDesc);
						} else { // - 新增110171_O
							TDB.setMasterUnitId(TMB2.getMasterUnitId());
							
							txnDetailService
									.copyTxDeatailAndSetNewDataKindProcStatus(
											TDB, null, "110171_O", "1",
											e.getExMerrCode(), codeDesc);
						}
						break;

					case B:
						// Action B gives the detail processing status "6" and keeps the master
						// pending.
						TDB.setProcStatus("6");
						TMB.setPending("Y");
						if (UpdateStanState == true)
							TMB.setStanstate(109);
						break;

					default:
						break;
					}
				}
				if (ownTxn == true) {

					log.info(TDB.getDetailUnitId());
					TAB.setDetailUnitId(TDB.getDetailUnitId());
					// For FS codes the autack gets security status "1" and the master gets
					// stanstate 158 under action B, or 154 under any other action.
					if (e.getExMerrCode().substring(0, 2).equals("FS")) {
						TbCodeBean.actList Eaction = TbCodeBean.actList.valueOf(errAction);
						TAB.setSecStatus("1");
						switch (Eaction) {
						case B:
							TDB.setProcStatus("6");
							TMB.setStanstate(158);
							break;
						default:
							TMB.setStanstate(154);
						}
					} else {
						TAB.setSecStatus("0");
					}

					// Stanstate 158 suppresses any autack write; otherwise a new autack is saved,
					// or the existing one is updated with both statuses for FS codes and only the
					// processing status for other codes.
					if (TMB.getStanstate() != 158) {
						if (TAB2 == null) {
							txnAutackService.saveTxnAutack(TAB);
						} else {
							log.info("AutackId=" + TAB2.getAutackUnitId());
							if (e.getExMerrCode().substring(0, 2).equals("FS")) {
								txnAutackService
										.updateAutackProcStatusSecStatus(TAB2
												.getAutackUnitId(), "1", TAB
												.getSecStatus());
							} else {
								txnAutackService.updateAutackProcStatus(
										TAB2.getAutackUnitId(), "1");
							}
						}
					}

				}
				// Runs after the switch, so under action O the cleared message is replaced by the
				// code description while the cleared derrcode stays empty.
				TMB.setDerrmsg(codeDesc);
				// A matched master is overwritten under its own id; a new master already saved on
				// the normal path is updated, and one never saved is inserted.
				if (TMBexist) {
					TMB.setMasterUnitId(TMB2.getMasterUnitId());
					txnMasterService.saveOrUpdateTxnMaster(TMB);
				} else if (TDB.getMasterUnitId() != null) {
					txnMasterService.saveOrUpdateTxnMaster(TMB);
				} else {
					txnMasterService.saveTxnMaster(TMB);
				}

				// Links the detail to the final master id and writes it again so it holds the
				// codes set in this handler.
				TDB.setMasterUnitId(TMB.getMasterUnitId());
				txnDetailService.updateTxnDetail(TDB);
			} catch (Exception e) {
				// Any other failure, such as a parser or XPath error, is treated as an EDI format
				// error with code U105.
				P000160I_OK = "N";
				// NG
				log.info("ErrorMsg=" + e.toString());
				if (sendFromFISC == true) {
					// Records a control entry for the interchange with the segment name reached
					// before the failure.
					txncontrlService.createTxnControlMapIn(
							"U105", "1", inchgUnitId, nowStr, "1", "1", segName);
				}
				exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", "U105");
				exchange.getOut().setHeader("MERRMSG",
						"EDI Format Error, Please read the log!!");
			}
		}

		// "Y" only when the signature passed or was skipped and no exception reached a catch
		// block; every other path leaves "N".
		exchange.getOut().setHeader("P000160I_OK", P000160I_OK);
		// Calling getOut() in Camel creates a fresh out message, so the in body is copied across
		// to keep it for the next step.
		exchange.getOut().setBody(exchange.getIn().getBody());
	}
}
