/*
 * Handles one incoming CREEXT 080150 interchange, an error reply, from the EDIDATA entry of the
 * exchange body. The text is parsed into a DOM through EdifactParser, and the header, AEK
 * reference, dates and the FTX error code and message are read by XPath. The virtual account and
 * STAN from AEK, the transaction date, the sender's order bank and pcode 0001 locate the
 * transaction master. A match gets the error code and message, a failure count and a new state. A
 * new 080150_I detail is then copied from the master's 020100_I detail and saved, followed by an
 * 080150_ON copy. Exceptions become U105 headers, with a control record for FISC senders, and
 * every message with EDIDATA is routed to EOI.
 */
package com.syrorex.fedi.process.mapperin;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.FediUtil;
import com.syrorex.fedi.edifact.parser.EdifactParser;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.fedi.service.TxncontrlService;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.camel.Exchange;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Incoming CREEXT 080150: records the error reply as 080150_I detail of the
 * matching transaction and queues the 080150_ON reply.
 */
@Component
public class CreExt080150In extends BaseProcess {

	protected Logger log = Logger.getLogger(getClass());

	@Autowired
	private TxnDetailService txnDetailService;
	@Autowired
	private TxnMasterService txnMasterService;
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	@Autowired
	private TxncontrlService txncontrlService;
	// mark message dataKind as 080150_I

	@Override
	public void process(Exchange exchange) {
		try {
			// Exceptions from the base processing are printed and otherwise ignored.
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// P080150I_OK turns Y only after the try block below finishes without an exception. It is
		// also emitted, as N, when EDIDATA is missing.
		String P080150I_OK = "N";
		String TO_EOI = "N";
		TxnDetailBean TDB = new TxnDetailBean();
		TxnMasterBean TMB = new TxnMasterBean();
		
		/* 1. 交易時間 */
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		/* 2. 今日日期 */
		String today = DateUtil.getNowYYMMDD();

		// Create new Detail_unit_id
		String detailUnitId = seqNoStoreService.newId(today, "TxnDetail");
		TDB.setDetailUnitId(detailUnitId);
		log.info("DetailUnitId=" + detailUnitId);

		Map body = exchange.getIn().getBody(Map.class);
		String sbody = (String) body.get("EDIDATA");
		// Without EDIDATA there is no parsing and no storing. Otherwise asterisks are prefixed
		// with the ? release character (A*B becomes A?*B) and backslashes are doubled.
		if (sbody != null) {
			// Insert Escape String(double backslash) when meeting backslash
			// Insert Escape String(? and single *) when meeting *
			sbody = sbody.replace("\\", "\\\\").replace("*", "?*");

			String inchgUnitId = (String) body.get("InchgUnitId");
			String grpPos = (String) body.get("GrpPos");
			String msgPos = (String) body.get("MsgPos");
			String ictlno = (String) body.get("ICTLNO");
			Long msgdata_Oid = (Long) body.get("MSGDATA_OID");
			String fileName = (String) body.get("EDINAME");

			log.info("MSGDATA_OID=" + msgdata_Oid);

			// set msgdata_OID
			TMB.setMsgdata_Oid(msgdata_Oid);

			String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
			String BANK_ID = exchange.getIn().getHeader("BANK_ID", String.class);
			String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
			String TRADE_DATE = exchange.getIn().getHeader("TRADE_DATE", String.class);
			String FISC_EDI_ID = exchange.getIn().getHeader("FISC_EDI_ID", String.class);

			InchgBean Inchg = new InchgBean();

			log.info("Enter CreExt080150=" + sbody);
			StringReader sr = null;
			InputSource is = null;
			XMLReader multiReceiver;
			SAXSource ss;
			DOMResult DR;
			// SegName holds the segment being read, and on a failure the catch passes it to the
			// control record.
			String SegName = "UNB";
			String ErrorMsg = "";
			boolean ownTxn = true;
			// This pre-parse guess at a FISC sender requires the UNB header at an index above 0.
			// It is kept only when an exception occurs before sendID is read and reassigned.
			boolean SendFromFISC = (sbody.indexOf("UNB+UNOA:2+" + FISC_EDI_ID) > 0);

			sr = new StringReader(sbody);
			is = new InputSource(sr);
			DR = new DOMResult();

			try {

				// check EDIData format
				// got sendID
				// got sendQUAL
				// got recvID
				// got recvQUAL
				// got CTRLNO 交換控制碼

				multiReceiver = new EdifactParser();
				ss = new SAXSource(multiReceiver, is);
				TransformerFactory tf = TransformerFactory.newInstance();
				// The identity transform drives EdifactParser as a SAX source and fills the DOM
				// that all the lookups below query.
				tf.newTransformer().transform(ss, DR);

				parserUtil PU = new parserUtil();
				String sendID = PU.GetElementString(DR, "//S_UNB/C_S002/D_0004/text()");
				log.info("SendID 寄件人郵箱代號=" + sendID);
				SendFromFISC = sendID.equals(FISC_EDI_ID);

				String sendQUAL = PU.GetElementString(DR, "//S_UNB/C_S002/D_0007/text()");
				log.info("SendQUAL 寄件人網別=" + sendQUAL);

				String recvID = PU.GetElementString(DR, "//S_UNB/C_S003/D_0010/text()");
				log.info("RecvID 收件人郵箱代號=" + recvID);

				ownTxn = recvID.equals(MYBANK_EDI_ID);

				log.info("OwnTxn=" + ownTxn);

				String recvQUAL = PU.GetElementString(DR, "//S_UNB/C_S003/D_0007/text()");
				log.info("RecvQUAL 收件人網別=" + recvQUAL);

				String CtrlNo = PU.GetElementString(DR, "//S_UNB/D_0020/text()");
				log.info("CtrlNo 交換控制碼=" + CtrlNo);

				SegName = "UNH";
				// parsing UNH
				String msgRefNo = PU.GetElementString(DR, "//M_CREEXT/S_UNH/D_0062/text()");
				log.info("msgRefNo=" + msgRefNo);

				SegName = "RFF";
				// parsing RFF (AEK) 從AEK取得 eDIID(虛擬帳號) 及 STAN 交易序號
				String AEK_NO = PU.GetElementString(DR, "//M_CREEXT/G_SG1/S_RFF/C_C506[D_1153/text()='AEK']/D_1154/text()");
				log.info("AEK NO=" + AEK_NO);

				SegName = "DTM";
				// get 交易日期(171)
				String tranDATE = PU.GetElementString(DR, "//M_CREEXT/G_SG1/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");
				log.info("TRANDATE 交易日期=" + tranDATE);

				String orderbank = FediUtil.getOrderBankFromSendId(sendID);

				// 取得 虛擬帳號 及交易序號
				String eDIID = (AEK_NO==null||AEK_NO.length()<=18) ? "" : AEK_NO.substring(0, 12);
				log.info("EDIID=" + eDIID);
				// EDIID is taken from chars 0-11 and STAN from chars 12-18 of an AEK value of at
				// least 19 characters. For example, ABCDEFGHIJKL1234567 yields ABCDEFGHIJKL and
				// 1234567, and a null or shorter value yields empty strings for both.
				String sTAN = (AEK_NO==null||AEK_NO.length()<=18) ? "" : AEK_NO.substring(12, 19);
				log.info("STAN 交易序號=" + sTAN);

				SegName = "BGM";
				// get BGM No.
				String BGM_no = PU.GetElementString(DR, "//M_CREEXT/S_BGM/D_1004/text()");
				log.info("BGMNo=" + BGM_no);

				String FUNC_TYPE = PU.GetElementString(DR, "//M_CREEXT/S_BGM/D_1225/text()");
				log.info("FUNCTYPE 正副本=" + FUNC_TYPE);

				SegName = "DTM";
				String BGMDate = PU.GetElementString(DR, "//M_CREEXT/S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");
				log.info("BgmDate =" + BGMDate);

				// 清算日期
				String ClearDate = PU.GetElementString(DR, "//M_CREEXT/S_DTM/C_C507[D_2005/text()='209']/D_2380/text()");
				log.info("ClearDate 清算日期=" + ClearDate);

				SegName="FTX";
				// The code is read from the coded free text of the FTX in group 5. The message on
				// the next query comes from the FTX text in group 10. Both go to the master, and
				// the code also becomes the detail's result code.
				String derrcode = PU.GetElementString(DR, "//M_CREEXT/G_SG5/S_FTX/C_C107/D_4441/text()");
				log.info("080150 derrcode=" + derrcode);

				String derrmsg = PU.GetElementString(DR, "//M_CREEXT/G_SG10/S_FTX/C_C108/D_4440/text()");
				log.info("080150 derrmsg=" + derrmsg);

				// 根据虚拟账号和交易时间 查询TXN_MASTER
				Map<String, String> fieldMap = new HashMap<String, String>();
				fieldMap.put("vabId", eDIID);
				fieldMap.put("stan", sTAN);
				fieldMap.put("trandate", tranDATE);
				fieldMap.put("orderbank", orderbank);
				fieldMap.put("pcode", "0001");
				// When no master matches, nothing is updated or saved, but P080150I_OK still
				// becomes Y.
				TMB = txnMasterService.getTxnMasterByMultiRestriction(fieldMap);

				if (TMB != null) {
					// The detail search uses the key tranDate and restricts it to the 020100_I
					// detail of the same transaction.
					fieldMap.remove("trandate");
					fieldMap.put("tranDate", tranDATE);
					fieldMap.put("dataKind", "020100_I");
					TDB = txnDetailService.getTxnDetailByMultiRestriction(fieldMap);
					fieldMap.clear();
					TMB.setCleardate(ClearDate);
					TMB.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_080150);
					TMB.setStatedatetime(nowStr);
					TMB.setDerrcode(derrcode);
					TMB.setDerrmsg(derrmsg);

					// 如果字段CNT_TOTAL值为空,则从1开始
					int cntTotal = (TMB.getCntTotal() == null ? 1 : TMB.getCntTotal() + 1);
					TMB.setCntTotal(cntTotal);
					// 如果字段CNT_FAILURE值为空,则从1开始
					int cntFailure = (TMB.getCntFailure() == null ? 1 : TMB.getCntFailure() + 1);
					// An 080150 raises the total and failure counters, not the success counter.
					// For example, totals of 2 and 0 become 3 and 1.
					TMB.setCntFailure(cntFailure);
					TMB.setPending("N");
					// The master update comes before the detail save, so a later exception lands
					// in the catch after this call has been made.
					txnMasterService.updateTxnMaster(TMB);

					TxnDetailBean TDB2 = new TxnDetailBean();

					try {
						// If the copy throws, the error is only printed, and TDB2 carries just the
						// values assigned below.
						BeanUtils.copyProperties(TDB2, TDB);
					} catch (IllegalAccessException | InvocationTargetException e) {
						e.printStackTrace();
					}
					// link to the incoming interchange and drop the copied controls
					Inchg.setInchgUnitId(inchgUnitId);
					TDB2.setInchgUnitId(inchgUnitId);
					TDB2.setTxncontrls(null);

					TDB2.setDataKind("080150_I");
					TDB2.setProcStatus("3");// 交易明細處理狀態代號
					TDB2.setArriDate(nowStr);
					TDB2.setProcessDateTime(nowStr);
					TDB2.setFunctype(FUNC_TYPE);
					TDB2.setBgmno(BGM_no);
					TDB2.setBgmdate(BGMDate);
					TDB2.setPaydate(TMB.getPaydate());
					TDB2.setCleardate(TMB.getCleardate());
					TDB2.setOrderbank(orderbank);
					TDB2.setResultCode(derrcode);					
					TDB2.setFromOtherBank("Y");
					TDB2.setIctlno(ictlno);		
					TDB2.setMsgRefNo(msgRefNo);
					// This points the new 080150_I detail at the 020100_I detail it was copied
					// from.
					TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
					TDB2.setMerrcode("0000");
					TDB2.setFileName(fileName);
					txnDetailService.saveTxnDetail(TDB2);

					// The saved detail is copied again with data kind 080150_ON, status 1 and code
					// 0000.
					txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB2, null,
							"080150_ON", "1", "0000", "");
				} 


				P080150I_OK = "Y";
			} catch (Exception e) {
				P080150I_OK = "N";
				ErrorMsg = e.toString();
				log.info("ErrorMsg=" + ErrorMsg);
				// A control record is created only for a FISC sender, as parsed or else guessed
				// from the raw text, while the U105 headers are set on every failure.
				if (SendFromFISC) {
					txncontrlService.createTxnControlMapIn("U105", "1", inchgUnitId, nowStr, "1", "1", SegName);
				}
				exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", "U105");
				exchange.getOut().setHeader("MERRMSG", "EDI Format Error, Please read the log!!");
			}

			// The message goes to EOI whether the try block succeeded or failed.
			TO_EOI = "Y";

			String rLogId = "";
			// XRID (根據當天日期)
			rLogId = seqNoStoreService.newRID(today, "XRID");
			exchange.getOut().setHeader("EOI_OR_NODE", "EOI");

			// The outgoing message gets its own new interchange id, distinct from the incoming
			// one.
			String outFileinchgUnitId = seqNoStoreService.newId(today, "Inchg");
			exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
			exchange.getOut().setHeader("TO_EOI", TO_EOI);
			exchange.getOut().setHeader("RLOGID", rLogId);
			exchange.getOut().setHeader("nowTime", nowStr);
			exchange.getOut().setHeader("InchgUnitId", outFileinchgUnitId);
		}

		exchange.getOut().setHeader("P080150I_OK", P080150I_OK);

	}
}
