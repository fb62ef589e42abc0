/*
 * Parses one inbound PAYEXT 020100 payment message taken from a Camel exchange and records it as a
 * transaction. The raw EDIFACT text is escaped, turned into a DOM tree through EdifactParser, and
 * read field by field into a detail bean (TDB), a master bean (TMB) and an autack bean (TAB). The
 * detail is always stored, and the master is stored when no matching master row already exists.
 * When the receiver is this bank, it then checks the certificate key, verifies the signature, runs
 * the field checks and writes the autack row. Check failures are mapped through the MAPPER code
 * table to follow-up actions, while any other exception records a U105 control entry. The result
 * is reported through the out headers.
 */
package com.syrorex.fedi.process.mapperin;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.SecuserkeyBean;
import com.syrorex.fedi.bean.TbCodeBean;
import com.syrorex.fedi.bean.TxnAutackBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.EDIEncoder;
import com.syrorex.fedi.common.util.FediUtil;
import com.syrorex.fedi.edifact.parser.EdifactParser;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS01Exception;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFS04Exception;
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
import com.syrorex.fedi.service.mapperin.EdiuserSecuserKeyService;
import com.syrorex.fedi.text.EdiTextUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.camel.Exchange;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 解析PAYEXT 020100電文並寫入交易資料
 */
@Component
public class PayExt020100In extends BaseProcess {
	/**
	 * Uses the runtime class, so a subclass logs under its own name.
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

	@Autowired
	private EdiuserSecuserKeyService ediuserSecuserKeyService;

	@Override
	public void process(Exchange exchange) {
		// A failure in the base processing is only printed, and parsing of the message still goes
		// ahead.
		try {
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Starts as "N" and is set to "Y" only on the own-bank success or skip-verify path, or for
		// a message addressed to another receiver; both catch blocks set it back to "N", even
		// after a "Y" was set.
		String P020100I_OK = "N";
		// Set only after the detail row has been saved, so the check-error handler knows whether
		// to update that row or insert it.
		boolean TDBexist = false;
		TxnDetailBean TDB = new TxnDetailBean();
		TxnMasterBean TMB = new TxnMasterBean();
		// Not null at the start; the duplicate-master lookup below replaces it with either the
		// found row or null, and the catch blocks test it for null.
		TxnMasterBean TMB2 = new TxnMasterBean();
		TxnAutackBean TAB = new TxnAutackBean();
		TxnAutackBean TAB2 = new TxnAutackBean();
		EDIEncoder encoder = new EDIEncoder();
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		String today = DateUtil.getNowYYMMDD();
		String today4 = DateUtil.getNowYYYYMMDD();

		// All three ids are requested before the body is even inspected, so each call asks for one
		// id per sequence whether or not the message parses.
		String masterUnitId = this.seqNoStoreService.newId(today, "TxnMaster");
		String detailUnitId = this.seqNoStoreService.newId(today, "TxnDetail");
		String autackUnitId = this.seqNoStoreService.newId(today, "TxnAutack");

		TDB.setDetailUnitId(detailUnitId);
		TAB.setAutackUnitId(autackUnitId);

		log.info("DetailUnitId=" + detailUnitId);

		String sendID = "";
		String sendQUAL = "";
		String msgRefNo = "";
		@SuppressWarnings("unchecked")
		Map<String, ?> body = exchange.getIn().getBody(Map.class);
		// Copied to the MSGDATA_OID out header on every path, including the final headers.
		Long msgdata_Oid = (Long) body.get("MSGDATA_OID"); // 為了直接move到out的
		String sbody = (String) body.get("EDIDATA");
		if (sbody != null) {
			// The signature verify call further down receives this untouched copy, not the escaped
			// text built on the next line.
			String toverifyEDI = sbody; // Save the original Edi data for
										// verification
			sbody = sbody.replace("\\", "\\\\").replace("*", "?*"); // 處理Edifact解析特殊字元
			String inchgUnitId = (String) body.get("InchgUnitId");
			String grpPos = (String) body.get("GrpPos");
			String msgPos = (String) body.get("MsgPos");
			String ictlno = (String) body.get("ICTLNO");
			String fileName = (String) body.get("EDINAME");
			sendID = (String) body.get("SENDID");
			sendQUAL = (String) body.get("SENDQUAL");
			msgRefNo = (String) body.get("MSGREFNO");

			log.info("MSGDATA_OID=" + msgdata_Oid);
			TMB.setMsgdata_Oid(msgdata_Oid);

			String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
			String BANK_ID = exchange.getIn().getHeader("BANK_ID", String.class);
			String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
			String TRADE_DATE = exchange.getIn().getHeader("TRADE_DATE", String.class);
			String sNoVerify = exchange.getIn().getHeader("NO_VERIFY", String.class); // ON/NULL
			String send_ack4ctrl = exchange.getIn().getHeader("SEND_ACK4CTRL", String.class); // Y/N
			// A missing or blank header counts as "N"; the generic catch later creates an autack
			// only when this value ends with "Y".
			send_ack4ctrl = StringUtils.isBlank(send_ack4ctrl) ? "N" : send_ack4ctrl;
			int bank_max_amount = exchange.getIn().getHeader("BANK_MAX_AMOUNT", Integer.class);
			int edi_max_amount = exchange.getIn().getHeader("EDI_MAX_AMOUNT", Integer.class);
			long grm_max_amount = exchange.getIn().getHeader("GRM_MAX_AMOUNT", Long.class);
			String txnmode = exchange.getIn().getHeader("TXN_MODE", String.class);
			// Only the exact text "ON" turns verification off here; null or any other value leaves
			// it on until the certificate or the security facade says otherwise.
			Boolean noVerify = ((sNoVerify != null) && (sNoVerify.equals("ON")));
			int MaxAllowableDays = exchange.getIn().getHeader("EDI_BUSINESSDATE_FIRST", Integer.class);

			TDB.setIctlno(ictlno);
			TDB.setGrpPos(grpPos);
			TDB.setMsgPos(msgPos);

			TAB.setIctlNo(ictlno);
			TAB.setGrpPos(grpPos);
			TAB.setMsgPos(msgPos);
			TAB.setProcStatus("1");
			TAB.setSecStatus("0");

			InchgBean Inchg = new InchgBean();
			Inchg.setInchgUnitId(inchgUnitId);
			TDB.setInchgUnitId(inchgUnitId);
			TAB.setInchgUnitId(inchgUnitId);

			log.info("Enter PayExtIn=" + sbody);
			String[] payeeData = null;
			// The marker must appear after position 0; when found, element 3 of the returned array
			// replaces the text to parse, while elements 0 and 1 feed the payee name below.
			if (sbody.indexOf("USR+TPBEOI00###") > 0) {
				payeeData = this.ediDataParserService.getUSRSpecial(sbody);
				sbody = payeeData[3];
			}
			// Tracks the segment currently being read, so the generic catch can name it in the
			// U105 control record.
			String segName = "UNB";
			String ErrorMsg = "";
			// Defaults to true and is replaced once the receiver id is compared with
			// MYBANK_EDI_ID.
			boolean ownTxn = true; // 我行單位收付為True;他行單位收付或央行端FISC發動之CNTRL為false
			// Assigned only here, so the generic catch always writes the control record.
			boolean sendFromFISC = true;
			// 開始解析Payment.EDI
			InputSource isInputSource = new InputSource(new StringReader(sbody));
			DOMResult domResult = new DOMResult();
			try {
				// Start parsing
				XMLReader edifactParser = new EdifactParser();
				SAXSource saxSource = new SAXSource(edifactParser, isInputSource);
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				// An identity transform drives the SAX events of the EDIFACT reader into the DOM
				// result that all the lookups below read from.
				transformerFactory.newTransformer().transform(saxSource, domResult);
				// Start loading
				parserUtil PU = new parserUtil();
				sendID = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0004/text()");
				log.info("SendID 寄件人郵箱代號=" + sendID);
				TMB.setMailaddress(sendID);
				TAB.setSendId(sendID);

				sendQUAL = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0007/text()");
				log.info("SendQUAL 寄件人網別=" + sendQUAL);
				TMB.setNode(sendQUAL);
				TAB.setSendQual(sendQUAL);

				String recvID = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0010/text()");
				log.info("RecvID 收件人郵箱代號=" + recvID);
				ownTxn = recvID.equals(MYBANK_EDI_ID);
				log.info("OwnTxn=" + ownTxn);

				String recvQUAL = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0007/text()");
				log.info("RecvQUAL 收件人網別=" + recvQUAL);

				String ctrlNo = PU.GetElementString(domResult, "//S_UNB/D_0020/text()");
				log.info("CtrlNo 交換控制碼=" + ctrlNo);

				segName = "USA";
				String hashType = PU.GetElementString(domResult, "//S_USA[1]/C_S502/D_0527/text()");
				log.info("HASHTYPE HASH方式=" + hashType);
				TAB.setHashType(hashType);

				segName = "USC";
				String cSN = PU.GetElementString(domResult, "//S_USC/D_0536/text()");
				log.info("CSN 憑證序號=" + cSN);
				TDB.setCsn(cSN);

				// This certificate serial also triggers the stored key lookup and the zero-filled
				// second signature part further down.
				if (cSN.equals("TPBEOI00")) {
					noVerify = true; // 若為公鏈, 一定不驗章
				}

				// The CA name joins the first two D_0586 elements, and the CN is taken from the
				// third.
				String cANAME = PU.GetElementString(domResult, "//S_USC/C_S500/D_0586[1]/text()")
						+ PU.GetElementString(domResult, "//S_USC/C_S500[1]/D_0586[2]/text()");
				log.info("CANAME 憑證簽發單位=" + cANAME);
				TDB.setCaName(cANAME);

				String cN = PU.GetElementString(domResult, "//S_USC/C_S500/D_0586[3]/text()");
				log.info("CN 憑證CN=" + cN);
				TDB.setUserCn(cN);

				segName = "BGM";
				String bGMNo = PU.GetElementString(domResult, "//M_PAYEXT/S_BGM/D_1004/text()");
				log.info("BGMNo=" + bGMNo);
				TDB.setBgmno(bGMNo);
				TMB.setAekno(bGMNo);
				TMB.setRmtflag("N");

				// Only a BGM number longer than 18 characters is split: for a 19-character value
				// "ABCDEFGHIJKL1234567", EDIID is "ABCDEFGHIJKL" (chars 0-11) and STAN is
				// "1234567" (chars 12-18); for anything shorter both are empty.
				String eDIID = (bGMNo != null && bGMNo.length() > 18) ? bGMNo.substring(0, 12) : "";
				log.info("EDIID=" + eDIID);
				TMB.setVabId(eDIID);
				TDB.setVabId(eDIID);

				String sTAN = (bGMNo != null && bGMNo.length() > 18) ? bGMNo.substring(12, 19) : "";
				log.info("STAN 交易序號=" + sTAN);
				TDB.setStan(sTAN);
				TDB.setPcode("0001");
				TDB.setSendId(sendID);
				TDB.setSendQual(sendQUAL);
				TMB.setStan(sTAN);
				TMB.setPcode("0001");
				TMB.setPending("Y");
				// 100 is the initial master state; the success paths later raise it to 200.
				TMB.setStanstate(100);
				TMB.setStatedatetime(nowStr);
				TMB.setStartdatetime(nowStr);

				TDB.setDataKind("020100_I");
				TDB.setArriDate(nowStr);
				TDB.setProcessDateTime(nowStr);
				TDB.setProcStatus("3");

				segName = "UNH";
				msgRefNo = PU.GetElementString(domResult, "//M_PAYEXT/S_UNH/D_0062/text()");
				log.info("msgRefNo=" + msgRefNo);
				TDB.setMsgRefNo(msgRefNo);

				TAB.setMsgRefNo(msgRefNo);
				TAB.setProcDate(nowStr);
				TAB.setArriDate(nowStr);
				TAB.setMsgType("PAYEXT");
				TAB.setAssCode("020100");

				segName = "BGM";
				String fUNCTYPE = PU.GetElementString(domResult, "//M_PAYEXT/S_BGM/D_1225/text()");
				log.info("FUNCTYP 正副本=" + fUNCTYPE);
				TDB.setFunctype(fUNCTYPE);

				segName = "BUS";
				String bus = PU.GetElementString(domResult, "//M_PAYEXT/S_BUS/C_C521/D_4025/text()");
				log.info("BUS TYPE=" + bus);
				TMB.setBus(bus);

				segName = "PAI";
				String paymode = PU.GetElementString(domResult, "//S_PAI/C_C534/D_4461/text()");
				log.info("PAYMODE 付款方式=" + paymode);
				TMB.setPaymode(paymode);

				segName = "DTM";
				// The DTM qualifier selects the date: 137 gives the transaction date, 140 the
				// payment date, which also serves as the clearing date.
				String aekdate = PU.GetElementString(domResult,
						"//M_PAYEXT/S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");
				log.info("AEKDATE 交易日期=" + aekdate);
				TMB.setTrandate(aekdate);
				TDB.setTranDate(aekdate);
				TDB.setBgmdate(aekdate);

				String pAYDATE = PU.GetElementString(domResult,
						"//M_PAYEXT/S_DTM/C_C507[D_2005/text()='140']/D_2380/text()");
				log.info("PAYDATE 付款日期=" + pAYDATE);
				TMB.setPaydate(pAYDATE);
				TDB.setPaydate(pAYDATE);
				TMB.setCleardate(pAYDATE);
				TDB.setCleardate(pAYDATE);

				// PAYDATE與營業日TRADE_DATE相比, 若PAYDATE > TRADE_DATE 則AdvanceFlag="Y"
				int ipaydate = Integer.parseInt(pAYDATE);
				int iTradeDate = Integer.parseInt(TRADE_DATE);
				Integer.parseInt(today4);
				String advanceflag = ipaydate > iTradeDate ? "Y" : "N";
				TMB.setAdvanceflag(advanceflag);

				segName = "MOA";
				String pAYAMT = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG2/S_MOA/C_C516[D_5025/text()='9']/D_5004/text()");
				log.info("PAYAMT 付款金額=" + pAYAMT);
				String ori_payamt = pAYAMT; // 保持不變
				// Keeps the digits before the first dot, so "1500.75" is stored as 1500, while
				// ori_payamt keeps "1500.75" for the FM07 check; an empty amount makes parseLong
				// throw.
				pAYAMT = (pAYAMT.split("\\.", 2))[0]; // 只取整數位,放棄小數位
				TMB.setAmount(Long.parseLong(pAYAMT));
				TMB.setClearamount(Long.parseLong(pAYAMT));
				TMB.setFcaamount(0L);

				segName = "FII";
				String orderBank = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG3/S_FII[D_3035/text()='OR']/C_C088/D_3433/text()");
				log.info("OrderBank 付款銀行=" + orderBank);
				TMB.setOrderbank(orderBank);
				TDB.setOrderbank(orderBank);

				String orderBranch = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG3/S_FII[D_3035/text()='OR']/C_C088/D_3434/text()");
				log.info("OrderBranch 付款分行=" + orderBranch);
				TMB.setSbranchbank(orderBranch);

				String orderAccount = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG3/S_FII[D_3035/text()='OR']/C_C078/D_3194/text()");
				log.info("OrderAccount 付款帳號=" + orderAccount);
				// FP04 ORDERACCOUNT 驗證
				TMB.setSaccount(orderAccount);

				segName = "NAD";

				// 優先抓OY,若無,改抓PL
				String sID = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C082/D_3039/text()");
				log.info("SID 付款人識別碼=" + sID);
				if (sID.equals("")) {
					sID = PU.GetElementString(domResult,
							"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C082/D_3039/text()");
				}
				// A20 SID 驗證
				TMB.setSid(sID);

				// 優先抓OY,若無,改抓PL
				String sIDTYPE = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C082/D_1131/text()");
				log.info("SIDTYPE 付款人識別碼類別=" + sIDTYPE);
				if (sIDTYPE.equals("")) {
					sIDTYPE = PU.GetElementString(domResult,
							"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C082/D_1131/text()");
				}
				TMB.setSidtype(sIDTYPE);

				// 優先抓OY,若無,改抓PL
				String sNAME_CNS = PU
						.GetElementString(domResult,
								"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C080/D_3036[1]/text()")
						.replace("\\\\", "\\").replace("?*", "*")
						+ PU.GetElementString(domResult,
								"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='OY']/C_C080/D_3036[2]/text()")
								.replace("\\\\", "\\").replace("?*", "*");
				if (sNAME_CNS.equals("")) {
					sNAME_CNS = PU
							.GetElementString(domResult,
									"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C080/D_3036[1]/text()")
							.replace("\\\\", "\\").replace("?*", "*")
							+ PU.GetElementString(domResult,
									"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PL']/C_C080/D_3036[2]/text()")
									.replace("\\\\", "\\").replace("?*", "*");
				}
				log.info("SNAME_CNS 付款人戶名(CNS)=" + sNAME_CNS);
				TMB.setSnameCns(sNAME_CNS);

				// getBytes uses the platform default charset before the encoder's decode turns the
				// CNS text into the stored name.
				String sNAME = encoder.decode(sNAME_CNS.getBytes());
				log.info("SNAME 付款人戶名=" + sNAME);
				TMB.setSname(sNAME);

				segName = "FII";
				String benefBank = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG3/S_FII[D_3035/text()='BF']/C_C088/D_3433/text()");
				log.info("BenefBank 收款銀行=" + benefBank);
				// FR02 BENEFBANK 驗證
				TMB.setBenefbank(benefBank);

				String benefBranch = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG3/S_FII[D_3035/text()='BF']/C_C088/D_3434/text()");
				log.info("BenefBranch 收款分行=" + benefBranch);
				TMB.setRbranchbank(benefBranch);

				String benefAccount = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG3/S_FII[D_3035/text()='BF']/C_C078/D_3194/text()");
				log.info("BenefAccount 收款帳號=" + benefAccount);
				// FR04 BENEFACCOUNT 驗證
				TMB.setRaccount(benefAccount);

				segName = "NAD";
				// The payee side follows the same pattern, with BE tried first and PE as the
				// fallback.
				String rID = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C082/D_3039/text()");
				if (rID.equals("")) {
					rID = PU.GetElementString(domResult, "//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C082/D_3039/text()");
				}
				log.info("RID 收款人識別碼=" + rID);
				TMB.setRid(rID);

				String rIDTYPE = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C082/D_1131/text()");
				if (rIDTYPE.equals("")) {
					rIDTYPE = PU.GetElementString(domResult,
							"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C082/D_1131/text()");
				}
				log.info("RIDTYPE 收款人識別碼類別=" + rIDTYPE);
				TMB.setRidtype(rIDTYPE);

				String rNAME_CNS = PU
						.GetElementString(domResult,
								"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C080/D_3036[1]/text()")
						.replace("\\\\", "\\").replace("?*", "*")
						+ PU.GetElementString(domResult,
								"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='BE']/C_C080/D_3036[2]/text()")
								.replace("\\\\", "\\").replace("?*", "*");
				if (rNAME_CNS.equals("")) {
					rNAME_CNS = PU
							.GetElementString(domResult,
									"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C080/D_3036[1]/text()")
							.replace("\\\\", "\\").replace("?*", "*")
							+ PU.GetElementString(domResult,
									"//M_PAYEXT/G_SG4/S_NAD[D_3035/text()='PE']/C_C080/D_3036[2]/text()")
									.replace("\\\\", "\\").replace("?*", "*");
				}
				log.info("RNAME_CNS 收款人戶名(CNS)=" + rNAME_CNS);
				TMB.setRnameCns(rNAME_CNS);

				String rNAME = ("");
				// When the special USR data carried a non-empty element 0, the name comes from
				// element 1 and the CNS name is not decoded.
				if (payeeData != null && !payeeData[0].isEmpty()) { // 公鏈交易由USR特殊資料取得收款人名稱
					rNAME = payeeData[1];
				} else { // 非公鏈交易,須轉碼
					rNAME = encoder.decode(rNAME_CNS.getBytes());
				}
				log.info("RNAME 收款人戶名=" + rNAME);
				TMB.setRname(rNAME);
				// The flag depends on the CNS name only, so a name taken from the special USR data
				// alone leaves it at "0".
				if ((rNAME_CNS != null) && (rNAME_CNS.length() > 0)) {
					TDB.setRnameFlag("1");
				} else {
					TDB.setRnameFlag("0");
				}

				segName = "FCA";
				String fCATYPE = PU.GetElementString(domResult, "//M_PAYEXT/S_FCA/D_4471/text()");
				log.info("FCATYPE 手續費負擔別=" + fCATYPE);
				// FM04 FCATYPE 驗證
				fCATYPE = StringUtils.isBlank(fCATYPE) ? "15" : fCATYPE;
				TMB.setFcatype(fCATYPE);

				// 附言 CNS轉換
				String memoCns = PU.GetElementString(domResult,
						"//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[1]/text()")
						+ PU.GetElementString(domResult,
								"//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[2]/text()")
						+ PU.GetElementString(domResult,
								"//M_PAYEXT/G_SG7/S_FTX[D_4451/text()='PMD']/C_C108/D_4440[3]/text()");
				log.info("MEMO_CNS 附言 (CNS)=" + memoCns);
				TMB.setMemoCns(memoCns);
				String memo = encoder.decode(memoCns.getBytes());
				log.info("MEMO 附言=" + memo);
				TMB.setMemo(memo);

				String noteType = PU.GetElementString(domResult, "//S_INP/C_C522/D_4401/text()");
				log.info("NOTETYPE 入帳通知方式=" + noteType);
				TMB.setNoteType(noteType);

				segName = "USR";
				// The joined value is only logged; the two D_0560/D_0563 parts are stored
				// separately as PreSec1 and PreSec2.
				String uSR = PU.GetElementString(domResult, "//M_PAYEXT/S_USR/C_S508/D_0563/text()")
						+ PU.GetElementString(domResult, "//M_PAYEXT/S_USR/C_S508/D_0560/text()");
				log.info("USR 簽章值=" + uSR);
				TAB.setPreSec1(PU.GetElementString(domResult, "//M_PAYEXT/S_USR/C_S508/D_0563/text()"));
				// A certificate serial of TPBEOI00 with an empty second part stores 256 zeros, so
				// PreSec2 is never empty in that case.
				if (PU.GetElementString(domResult, "//M_PAYEXT/S_USR/C_S508/D_0560/text()").equals("")
						&& cSN.equals("TPBEOI00")) {
					TAB.setPreSec2(StringUtils.repeat("0", 256));
				} else {
					TAB.setPreSec2(PU.GetElementString(domResult, "//M_PAYEXT/S_USR/C_S508/D_0560/text()"));
				}

				// 依據orderbank、benefbank、bankid等欄位的組合決定交易類型nettype
				String netType = FediUtil.getNetType(orderBank, benefBank, BANK_ID, VAB_EDI_QUAL, sendQUAL);
				log.info("NetType 交易類別=" + netType);
				switch (netType) {
				case "A":
					TDB.setTransferKind("001");
					break;
				case "B":
					TDB.setTransferKind("002");
					break;
				case "C":
					TDB.setTransferKind("004");
					break;
				case "D":
					TDB.setTransferKind("003");
					break;
				case "O":
					TDB.setTransferKind("001");
					break;
				case "P":
					TDB.setTransferKind("002");
					break;
				default:
					break;
				}
				TMB.setNettype(netType);
				TMB.setMerrcode("0000");
				TMB.setCntSuccess(1);
				TMB.setStanstate(100);
				TDB.setMerrcode("0000");
				TAB.setProcStatus("1");

				// This is set only for own-bank messages whose BANK_ID does not end with the
				// beneficiary bank: BANK_ID "X123" with "123" stays same-bank, with "456" it
				// becomes cross-bank, and an empty bank code never counts as cross-bank because
				// endsWith("") is true.
				boolean toOtherBank = false;
				// 收款行非我行即為跨行
				if (ownTxn) {
					if (!BANK_ID.endsWith(benefBank)) {
						toOtherBank = true;
					}
				}

				// 查詢有無存在TMB,再決定要save還是沿用既有TMB
				Map<String, String> fieldMap = new HashMap<String, String>();
				fieldMap.put("vabId", eDIID);
				fieldMap.put("stan", sTAN);
				fieldMap.put("trandate", aekdate); // 使用EDIID+AEKDATE+STAN查此筆交易唯一性
				fieldMap.put("orderbank", orderBank);
				fieldMap.put("pcode", "0001");
				TMB2 = txnMasterService.getTxnMasterByMultiRestriction(fieldMap);
				if (TMB2 == null) {
					TMB.setMasterUnitId(masterUnitId);
					txnMasterService.saveTxnMaster(TMB);
					TDB.setMasterUnitId(TMB.getMasterUnitId());
				} else {
					TDB.setMasterUnitId(TMB2.getMasterUnitId());
				}
				TDB.setFileName(fileName);
				txnDetailService.saveTxnDetail(TDB);
				// From this point on, a check error updates the saved detail instead of inserting
				// a second one.
				TDBexist = true;
				log.info("TMB exist=" + (TMB2 != null));

				if (ownTxn) {
					Map<String, String> fieldMapA = new HashMap<String, String>();
					fieldMapA.put("sendId", sendID);
					fieldMapA.put("inchgUnitId", inchgUnitId);
					// The autack is looked up by sender and interchange, so a match is updated in
					// place and no second row is created.
					TAB2 = txnAutackService.getTxnAutackByMultiRestriction(fieldMapA);
					log.info("TAB exist=" + (TAB2 != null));
					// 更正/副本/取消 Duplicate Check By original bgmno
					ediDataParserService.chkOriginalDuplicate(fUNCTYPE, TMB2);

					boolean verifySuccess = true;
					SecurityFacade SECF = new SecurityFacade();
					// Only when verification is still on is the security facade asked; its answer
					// can switch verification off for this message.
					if (!noVerify) {
						noVerify = SECF.ChkNoVerifyONOrOFF(sendQUAL, orderBank, hashType, VAB_EDI_QUAL, BANK_ID, cSN);
					}
					ediDataParserService.ChkFA04(eDIID);

					// For this certificate serial, the key stored for EDIID plus CN supplies the
					// CSN and CA name written to the detail; a missing key throws FS04 into the
					// catch blocks, and when both banks are "012" the two fields are cleared.
					if (cSN.equals("TPBEOI00")) {
						SecuserkeyBean SKB = new SecuserkeyBean();
						SKB = this.ediuserSecuserKeyService.getKeyDataByEdiId12andCN(eDIID, cN);
						if (SKB == null) { // 查無KeyBean
							throw new FEDIDataFS04Exception("查無用戶憑證資料");
						}
						TDB.setCsn(SKB.getCsn());
						TDB.setCaName(SKB.getOrgName());

						// 付款行與收款行皆為012時,CSN與CA_NAME須清空
						if (orderBank.equals("012") && benefBank.equals("012")) {
							TDB.setCsn(null);
							TDB.setCaName(null);
						}
					}

					if (!noVerify) {
						verifySuccess = SECF.verify(toverifyEDI, hashType);
						// Both catch blocks rewrite MERRCODE, so the headers set here are replaced
						// by the handler that catches the exception thrown below.
						if (verifySuccess == false) { // 數位簽章驗章
							P020100I_OK = "N";
							TAB.setSecStatus("1");
							TDB.setMerrcode("FS22");
							TDB.setMerrmsg("FEDI verify Cert fail!!");
							TDB.setProcStatus("3");
							exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
							exchange.getOut().setHeader("MERRCODE", "FS01");
							exchange.getOut().setHeader("MERRMSG", "FEDI verify Cert fail!!");
							TMB.setPending("N");
							TMB.setStanstate(152);
							TMB.setMerrcode("FS22");
							log.error("驗章失敗!!");
							throw new FEDIDataFS01Exception("用戶數位簽章錯誤");
						} else {
							TAB.setSecStatus("0");
							TDB.setMerrcode("0000");
							TDB.setMerrmsg("");
							TMB.setMerrcode("0000");
							log.info("驗章成功!!");
							// Is set before the amount and field checks, so a later check that
							// throws still ends as "N".
							P020100I_OK = "Y"; // success
						}
					} else {
						TAB.setSecStatus("0");
						P020100I_OK = "Y"; // success
					}

					// FM01 & FM02 金額檢核
					if (!bus.equals("GRM")) {
						this.ediDataParserService.chkFM01FM02(toOtherBank, bank_max_amount, edi_max_amount,
								Long.parseLong(pAYAMT));
					} else {
						this.ediDataParserService.chkGRMFM01FM02(toOtherBank, grm_max_amount, Long.parseLong(pAYAMT));
					}
					// FM07 驗證
					this.ediDataParserService.chkFM07(ori_payamt);
					// FM04 驗證
					this.ediDataParserService.chkFM04(fCATYPE);
					// FP01 驗證
					this.ediDataParserService.chkFP01(txnmode);
					// FP02 orderbank 驗證
					this.ediDataParserService.chkFP02(orderBank, BANK_ID);
					// FP04 ORDERACCOUNT 驗證
					this.ediDataParserService.chkFP04(orderAccount);
					// FR02 BENEFBANK 驗證
					this.ediDataParserService.chkFR02(benefBank);
					// FR04 BENEFACCOUNT 驗證
					this.ediDataParserService.chkFR04(benefAccount);
					// PAYDATE 驗證
					this.ediDataParserService.chkDate(pAYDATE);
					// AEKDATE 驗證
					this.ediDataParserService.chkDate(aekdate);
					// D06 驗證
					this.ediDataParserService.chkD06(pAYDATE);
					// a20 SID 驗證
					this.ediDataParserService.chkA20(sID);
					// D03 關聯性(PDate與系統營業日)驗證
					this.ediDataParserService.chkD03(pAYDATE, TRADE_DATE);
					// BGMNO 規則驗證
					this.ediDataParserService.chkBGMNoFmt(bGMNo);
					// 預約保留天數檢核 reservation date
					this.ediDataParserService.chkReservationDate(pAYDATE, MaxAllowableDays);
					// 業別檢核
					this.ediDataParserService.chkBUSType(bus);

					// 所有檢核通過
					if (verifySuccess) { // 數位簽章驗章
						TAB.setDetailUnitId(TDB.getDetailUnitId());
						if (TAB2 == null) {
							// 新建不存在的autack
							txnAutackService.saveTxnAutack(TAB);
						} else {
							// 修改該筆記錄
							txnAutackService.updateAutackProcStatusSecStatus(TAB2.getAutackUnitId(), "1", "0");
						}

						// For a new master, a 1-020100 detail copy is made with the status from
						// the approval setting, and its id goes out as HOST_R_detailUnitId; for an
						// existing master, only that row moves to 200, and the parsed values are
						// not written.
						if (TMB2 == null) {
							TxnDetailBean TDBB = txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null,
									"1-020100", determineProcessStatusforMANAPPROVAL(exchange));
							exchange.getOut().setHeader("HOST_R_detailUnitId", TDBB.getDetailUnitId());
							TMB.setStanstate(200); // TMB的狀態直接變200
							TMB.setPending("Y");
							TMB.setMerrcode("0000");
							txnMasterService.saveOrUpdateTxnMaster(TMB);
						} else {
							// 已有TMB存在,更新既有TMB狀態為200
							TMB2.setStanstate(200);
							TMB2.setPending("Y");
							txnMasterService.saveOrUpdateTxnMaster(TMB2);
						}
					} else { // 數位簽章驗章
						TAB.setDetailUnitId(TDB.getDetailUnitId());
						if (TAB2 == null) {
							// 新建不存在的autack
							txnAutackService.saveTxnAutack(TAB);
						} else {
							// 修改該筆記錄
							txnAutackService.updateAutackProcStatusSecStatus(TAB2.getAutackUnitId(), "1", "1");
						}
					}
				} else { // 非我行收件,只產生020100_O明細
					// A message for another receiver skips every check and the autack, producing
					// only a 020100_O copy with status 1, code 0000 and a blank file name.
					P020100I_OK = "Y"; // success
					TDB.setFileName("");
					txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null, "020100_O", "1", "0000", "");
				}
			} catch (FEDITxnDataChkException e) {
				// Handles check failures: the code table decides the follow-up, the detail and
				// master are saved again, and the autack is written for own-bank messages.
				P020100I_OK = "N";
				log.error("[" + e.getExMerrCode() + "]" + e.getMessage());
				exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", e.getExMerrCode());
				exchange.getOut().setHeader("MERRMSG", e.getMessage());

				// 判斷是否要修改STANSTATE為103
				int nowStanstate = ((TMB2 != null) && (TMB2.getStanstate() != null)) ? TMB2.getStanstate() : 0;
				boolean UpdateStanState = this.ediDataParserService.chk020100UpdateStanState(nowStanstate);
				if (UpdateStanState) {
					TMB.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_110151);
				}
				TMB.setCntFailure(1);
				TMB.setCntSuccess(0);
				TMB.setDerrcode(e.getExMerrCode());
				if (this.ediDataParserService.chk020100UpdatePending(e.getExMerrCode(), nowStanstate)) {
					TMB.setPending("Y");
				} else {
					TMB.setPending("N");
				}

				// The MAPPER entry for the error code supplies the action letter, the description
				// written to the detail, and the EDI result code.
				TbCodeBean TBC = this.tbCodeService.getTbCode("MAPPER", e.getExMerrCode());
				String errAction = TBC.getAction();
				String codeDesc = TBC.getCodeName();
				String ediCode = TBC.getEdiCode();
				TDB.setResultCode(ediCode);
				TDB.setProcStatus("3");
				TDB.setMerrcode(e.getExMerrCode());
				TDB.setMerrmsg(codeDesc);
				TMB.setMerrcode(e.getExMerrCode());
				TMB.setDerrcode(ediCode);
				TMB.setDerrmsg(e.getMessage());
				if (TDBexist) {
					txnDetailService.updateTxnDetail(TDB);
				} else {
					txnDetailService.saveTxnDetail(TDB);
				}

				// Only non-FS codes reach this switch, and valueOf needs the action text to match
				// a constant name exactly. O clears the D error and makes a host-bound copy, C
				// makes a 110151_O copy, B sets status 6, and D sets status 4; O, B and D adjust
				// the state only when the state update was allowed.
				if (!e.getExMerrCode().substring(0, 2).equals("FS")) {
					TbCodeBean.actList eaction = TbCodeBean.actList.valueOf(errAction);
					log.info("Eaction=" + eaction);
					switch (eaction) {
					case O:
						TMB.setDerrcode("");
						TMB.setDerrmsg("");

						if (UpdateStanState) {
							TMB.setStanstate(200);
						}
						TxnDetailBean TDBB = txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null,
								"1-020100", determineProcessStatusforMANAPPROVAL(exchange));
						exchange.getOut().setHeader("HOST_R_detailUnitId", TDBB.getDetailUnitId());
						break;
					case C: // 產生110151_O明細
						TDB.setResultCode(TBC.getEdiCode()); // 填入錯誤代碼
						txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB, null, "110151_O", "1",
								e.getExMerrCode(), codeDesc);
						break;
					case B: // 將TDB狀態直接修改為6
						TDB.setProcStatus("6");
						if (UpdateStanState) {
							TMB.setStanstate(100);
						}
						break;
					case D:
						if (UpdateStanState) {
							TMB.setStanstate(100);
						}
						TDB.setProcStatus("4");
						break;
					default:
						break;
					}
				}

				if (ownTxn) {
					log.info(TDB.getDetailUnitId());
					TAB.setDetailUnitId(TDB.getDetailUnitId());
					// For an FS code, the autack is marked as a security failure: action B gives
					// state 157 and status 6, and any other action gives state 152.
					if (e.getExMerrCode().substring(0, 2).equals("FS")) {
						TbCodeBean.actList eaction = TbCodeBean.actList.valueOf(errAction);
						TAB.setSecStatus("1");
						switch (eaction) {
						case B: // FS錯誤且為B類型, stanstate 為157
							TDB.setProcStatus("6");
							TMB.setStanstate(157);
							break;
						default:
							TMB.setStanstate(152);
						}
					} else {
						TAB.setSecStatus("0");
					}

					// State 157 skips the autack write entirely; otherwise a new autack is saved,
					// or the found one is updated, and for FS codes the security status is updated
					// with it.
					if (TMB.getStanstate() != 157) {
						if (TAB2 == null) {
							txnAutackService.saveTxnAutack(TAB);
						} else {
							// 修改該筆記錄,若是FS類型需同步修改ProcStatus與SecStatus
							log.info("AutackId=" + TAB2.getAutackUnitId());
							if (e.getExMerrCode().substring(0, 2).equals("FS")) {
								txnAutackService.updateAutackProcStatusSecStatus(TAB2.getAutackUnitId(), "1",
										TAB.getSecStatus());
							} else {
								txnAutackService.updateAutackProcStatus(TAB2.getAutackUnitId(), "1");
							}
						}
					}
				}
				TMB.setDerrmsg(e.getMessage());
				// Reusing the existing master id makes saveOrUpdate hit that row; the detail is
				// then relinked to the resulting master id and updated.
				if (TMB2 != null) {
					TMB.setMasterUnitId(TMB2.getMasterUnitId());
				}

				txnMasterService.saveOrUpdateTxnMaster(TMB);
				TDB.setMasterUnitId(TMB.getMasterUnitId());
				txnDetailService.updateTxnDetail(TDB);

			} catch (Exception e) {
				// Any other failure, mostly parse or format errors, is reported as U105 together
				// with the segment reached.
				P020100I_OK = "N";
				log.error("ErrorMsg=" + e.toString(), e);
				if (sendFromFISC) {
					txncontrlService.createTxnControlMapIn("U105", "1", inchgUnitId, nowStr, "1", "1", segName);
					// The autack fields are filled again from the captured values because parsing
					// may have stopped before they were set.
					if (send_ack4ctrl.endsWith("Y")) {
						TAB.setIctlNo(ictlno);
						TAB.setGrpPos(grpPos);
						TAB.setMsgPos(msgPos);
						TAB.setProcStatus("1");
						TAB.setSecStatus("0");
						TAB.setInchgUnitId(inchgUnitId);
						TAB.setSendId(sendID);
						TAB.setSendQual(sendQUAL);
						TAB.setHashType("48");
						TAB.setMsgRefNo(msgRefNo);
						TAB.setProcDate(nowStr);
						TAB.setArriDate(nowStr);
						TAB.setMsgType("PAYEXT");
						TAB.setAssCode("020100");
						String USR = EdiTextUtil.getUSR(sbody);
						// A USR value that is empty or shorter than 256 characters gives
						// zero-filled parts; otherwise the two parts are the text before and after
						// the first ":".
						if ((USR.isEmpty()) || (USR.length() < 256)) {
							TAB.setPreSec1(StringUtils.repeat("0", 256));
							TAB.setPreSec2(StringUtils.repeat("0", 256));
						} else {
							TAB.setPreSec1(USR.split(":")[0]);
							TAB.setPreSec2(USR.split(":")[1]);
						}
						TAB.setProcStatus("1");
						TAB.setSecStatus("1");
						// A fixed detail id is used because no detail exists for a message that
						// failed to parse.
						TDB.setDetailUnitId("16010100000000");
						TAB.setDetailUnitId(TDB.getDetailUnitId());
						txnAutackService.saveTxnAutack(TAB);
					}
				}
				exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", "U105");
				exchange.getOut().setHeader("MERRMSG", "EDI Format Error, Please read the log!!");
			}
		}

		// These are always set, even when EDIDATA is absent, in which case P020100I_OK stays "N";
		// the input body is passed on unchanged.
		exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
		exchange.getOut().setHeader("P020100I_OK", P020100I_OK);
		exchange.getOut().setBody(exchange.getIn().getBody());
	}

	/**
	 * A missing approval header fails on unboxing, the exception is swallowed, and approval counts
	 * as off. With approval on, the method returns status "5" and sets no header; otherwise it
	 * sets MAKE_HOST_REQUEST to YES and returns "1".
	 */
	private String determineProcessStatusforMANAPPROVAL(Exchange exchange) {
		boolean enableManApporval = false;
		try {
			enableManApporval = exchange.getIn().getHeader("020100_ENABLE_MAN_APPROVAL", Boolean.class);
		} catch (Exception e) {
		}
		if (enableManApporval) {
			return "5";
		}
		exchange.getOut().setHeader("MAKE_HOST_REQUEST", "YES");
		return "1";
	}
}
