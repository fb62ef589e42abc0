/*
 * Handles an inbound DEBADV EDIFACT debit advice taken from the EDIDATA entry of the exchange
 * body. It parses the advice into a DOM, reads the UNB routing fields, reference, dates and charge
 * amount, and uses them to find the original transaction master and its 020100_I detail. On a
 * match it updates the master's clearing date, charge, state and counters, then saves a new
 * 050100_I detail copied from the original plus a 050100_ON one. If no original is found, or
 * parsing fails, it sets MERRCODE headers (FP10 or U105). Whenever EDI data is present it then
 * sets the EOI routing headers, and P050100I_OK is set on every path.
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
import java.math.BigDecimal;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.camel.Exchange;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@Component
public class DebAdv050100In extends BaseProcess {

	protected Logger log = Logger.getLogger(this.getClass());
	
	@Autowired
	private TxnDetailService txnDetailService;

	@Autowired
	private TxnMasterService txnMasterService;

	@Autowired
	private SeqNoStoreService seqNoStoreService;

	@Autowired
	private TxncontrlService txncontrlService;
	
	@Override
	public void process(final Exchange exchange) {
		try {
			// Failures in the base processing are only printed, and processing of this message
			// continues.
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Stays "N" unless the original transaction is found and both details are saved; it is
		// sent back in the P050100I_OK header at the end.
		String P050100I_OK = "N";
		String TO_EOI = "N";
		
		TxnDetailBean TDB = new TxnDetailBean();
		TxnMasterBean TMB = new TxnMasterBean();
		
		String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
		String today = DateUtil.getNowYYMMDD();
		// Taken from a daily sequence keyed by today's yyMMdd date, so each call consumes a new id
		// even if the message later fails.
		String detailUnitId = seqNoStoreService.newId(today, "TxnDetail");
		
		TDB.setDetailUnitId(detailUnitId);
		log.info("DetailUnitId=" + detailUnitId);
		
		String InchgUnitId ="" , GrpPos="",MsgPos=""; 
		
		//0. Get EDI from message body
		Map<String, Object> body = exchange.getIn().getBody(Map.class);
		String sbody = (String)body.get("EDIDATA");
		
		// With no EDIDATA, no parsing or EOI headers happen and only P050100I_OK="N" is set.
		if(sbody != null){
		
			//預處理: 文字可能內含特殊字元, 在這邊處理, 避免後面轉換會有問題
			sbody = sbody.replace("\\", "\\\\").replace("*", "?*");
	
			InchgUnitId =  (String)body.get("InchgUnitId");
			GrpPos = (String)body.get("GrpPos");
			MsgPos = (String)body.get("MsgPos");
			String ictlno = (String)body.get("ICTLNO");

			Long msgdata_Oid = (Long)body.get("MSGDATA_OID");
			//keep PKT name for txndetail
			String fileName = (String) body.get("EDINAME");
			log.info("MSGDATA_OID=" + msgdata_Oid);
			TMB.setMsgdata_Oid(msgdata_Oid);	
			
			//Header
			String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
			String BANK_ID = exchange.getIn().getHeader("BANK_ID", String.class);
			String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
			String TRADE_DATE = exchange.getIn().getHeader("TRADE_DATE", String.class);
			String FISC_EDI_ID = exchange.getIn().getHeader("FISC_EDI_ID", String.class);
			
			
			InchgBean Inchg = new InchgBean();
			
			log.info("Enter DebAdv050100=" + sbody);
			
			String segName = "UNB";
			String ErrorMsg = "";
			boolean ownTxn = true;
			//先檢查是否發自FISC EDI ID
			boolean sendFromFISC = (sbody.indexOf("UNB+UNOA:2+"+FISC_EDI_ID) >= 0); 
			
			
			//1.EDI is from bank? or fisc?
			DOMResult domResult = new DOMResult();
			InputSource isInputSource = new InputSource(new StringReader(sbody));
			
			try {
				
				//1.1 Edifact Parser
				XMLReader edifactParser = new EdifactParser();
				javax.xml.transform.Source saxSource = new SAXSource(edifactParser, isInputSource);
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				javax.xml.transform.Transformer transformer = transformerFactory.newTransformer();
				// Turns the EDIFACT text into a DOM whose elements (S_UNB, M_DEBADV, G_SG1 ...)
				// the XPath lookups below query.
				transformer.transform(saxSource, domResult);
				
				parserUtil PU = new parserUtil();
				//1.2 check if interchange is from fisc?
				String sendID = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0004/text()");// SEND ID
				log.info("SendID \u5bc4\u4ef6\u4eba\u90f5\u7bb1\u4ee3\u865f=" + sendID);
				//必須檢查是否是FISC
				sendFromFISC = sendID.equals(FISC_EDI_ID);
				
				String sendQUAL = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0007/text()");// SEND QUAL
				log.info("SendQUAL \u5bc4\u4ef6\u4eba\u7db2\u5225=" + sendQUAL);
					
				String recvID = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0010/text()");// RECV ID
				log.info("RecvID \u6536\u4ef6\u4eba\u90f5\u7bb1\u4ee3\u865f=" + recvID);
				//驗證收件人是否是我方行庫
				ownTxn = recvID.equals(MYBANK_EDI_ID);
				log.info("OwnTxn=" + ownTxn);
					
				String recvQUAL = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0007/text()");// RECV QUAL
				log.info("RecvQUAL \u6536\u4ef6\u4eba\u7db2\u5225=" + recvQUAL);

				String ctrlNo = PU.GetElementString(domResult, "//S_UNB/D_0020/text()");// INCHGUNITCTLNO
				log.info("CtrlNo \u4ea4\u63db\u63a7\u5236\u78bc=" + ctrlNo);

				// segName follows the segment being read, so a parse failure can report in its
				// control record the segment where reading stopped.
				segName="UNH";
				// 1. UNH
				String msgRefNo = PU.GetElementString(domResult, "//M_DEBADV/S_UNH/D_0062/text()"); //MsgRefNo
				log.info("msgRefNo=" + msgRefNo);
				// 2. RFF
				segName = "RFF";
				// Picks the RFF reference whose qualifier is AGO; this value carries both the EDI
				// id and the STAN.
				String aekno =PU.GetElementString(domResult, "//M_DEBADV/G_SG1/S_RFF/C_C506[D_1153/text()='AGO']/D_1154/text()");
				log.info("AEK NO=" + aekno);
				// 3. DTM => TRANDATE
				segName = "DTM";
				String trandate = PU.GetElementString(domResult, "//M_DEBADV/G_SG1/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");// TRADEDATE
				log.info("TRANDATE \u4ea4\u6613\u65e5\u671f=" + trandate);

				String orderbank = FediUtil.getOrderBankFromSendId(sendID);

				// Only a reference longer than 18 characters is split. For a 19-character value,
				// EDIID is characters 0-11 and STAN is characters 12-18; a shorter or missing
				// value leaves both empty, so the lookup below is unlikely to match.
				String EDIID = (aekno != null && aekno.length() > 18) ? aekno.substring(0, 12) :"";
				log.info("EDIID=" + EDIID);
				String STAN = (aekno != null && aekno.length() > 18) ? aekno.substring(12,19) :"";
				log.info("STAN \u4ea4\u6613\u5e8f\u865f=" + STAN);
				
				// 帳單內容   
				// 4. BGM => FUNCTYPE
				segName = "BGM";
				String bgmno = PU.GetElementString(domResult, "//M_DEBADV/S_BGM/D_1004/text()");//BGMNo
				log.info("BGMNo=" + bgmno);
				String functype = PU.GetElementString(domResult, "//M_DEBADV/S_BGM/D_1225/text()");// FUNCTYPE
				log.info("FUNCTYPE \u6b63\u526f\u672c=" + functype);
				// 5. DTM 
				segName = "DTM";
				String bgmdate = PU.GetElementString(domResult, "//M_DEBADV/S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");//BgmDate 發單日期
				log.info("BgmDate =" + bgmdate);
				String cleardate = PU.GetElementString(domResult, "//M_DEBADV/S_DTM/C_C507[D_2005/text()='209']/D_2380/text()");//--ClearDate 清算日期
				log.info("ClearDate \u6e05\u7b97\u65e5\u671f=" + cleardate);
				// 6.MOA
				segName = "MOA";
				String fcaAmount = PU.GetElementString(domResult, "//M_DEBADV/G_SG8/G_SG9/S_MOA/C_C516[D_5025/text()='23']/D_5004/text()");
				log.info("FCATYPE \u624b\u7e8c\u8cbb=" + fcaAmount);
				// The MOA amount with qualifier 23 is truncated to a whole number, so "12.7"
				// becomes 12; a missing or non-numeric amount becomes 0.
				long ifcaamount = (NumberUtils.isNumber(fcaAmount)) ? new BigDecimal(fcaAmount).longValue() : 0;

					// 1.找原始交易 => vabId && stan && trandate && orderbank && pcode(0001)
					// 2.找對應明細 => 020100_I
					// 3.更新交易主檔並新增明細 => stanstate=116, statedatetime=now,
					//   cleardate, cntTotal+1, cntSuccess+1
					Map<String,String> fieldMap = new HashMap<String,String>();
				    
					fieldMap.put("vabId", EDIID);
					fieldMap.put("stan", STAN);
					fieldMap.put("trandate", trandate);
					fieldMap.put("orderbank", orderbank);
					// The original transaction is searched with process code 0001 and the EDI id,
					// STAN, trade date and ordering bank taken from this message.
					fieldMap.put("pcode", "0001");
					TMB = txnMasterService
							.getTxnMasterByMultiRestriction(fieldMap);
						
					if (TMB != null){//正確找到原始交易
						// The detail lookup uses the key spelling "tranDate", so the master's
						// "trandate" entry is swapped out. The other keys are reused, and dataKind
						// narrows the search to the original 020100_I detail.
						fieldMap.remove("trandate");
						fieldMap.put("tranDate", trandate);
						fieldMap.put("dataKind", "020100_I");
						TDB = txnDetailService.getTxnDetailByMultiRestriction(fieldMap);
						fieldMap.clear();
						
						TMB.setCleardate(cleardate);
						TMB.setOfcaamount(ifcaamount);
						TMB.setStanstate(TxnMasterBean.STANSTATE_HOST_OK_050100);
						TMB.setStatedatetime(nowStr);
						
						// A null counter counts as zero, so the first advice sets both counters to
						// 1.
						int cntTotal = (TMB.getCntTotal() == null) ? 1 : TMB
								.getCntTotal() + 1;
						TMB.setCntTotal(cntTotal);
						int cntSuccess = (TMB.getCntSuccess() == null) ? 1 : TMB
								.getCntSuccess() + 1;
						TMB.setCntSuccess(cntSuccess);
						TMB.setPending("N");
						
						// The master is saved before any detail is written, so a later failure in
						// the detail steps leaves the master already updated.
						txnMasterService.updateTxnMaster(TMB);
						
						// 把明細複製成新的資料
						TxnDetailBean TDB2 = new TxnDetailBean();
						try {
							// Copies every readable property of the found detail into the new
							// bean, which the setters below then override. If the copy throws, the
							// error is only printed and TDB2 keeps only the fields set below.
							BeanUtils.copyProperties(TDB2, TDB);
						} catch (IllegalAccessException	| InvocationTargetException e) {
							e.printStackTrace();
						}
						// for detail
						Inchg.setInchgUnitId(InchgUnitId);
						
						TDB2.setInchgUnitId(InchgUnitId);
						// The new detail does not take over the original detail's control records.
						TDB2.setTxncontrls(null);
						TDB2.setDataKind("050100_I");
						TDB2.setProcStatus("3");
						TDB2.setArriDate(nowStr);
						TDB2.setProcessDateTime(nowStr);
						TDB2.setFunctype(functype);
						TDB2.setBgmno(bgmno);
						TDB2.setBgmdate(bgmdate);
						TDB2.setPaydate(TMB.getPaydate());
						TDB2.setCleardate(TMB.getCleardate());
						TDB2.setOrderbank(orderbank);
						TDB2.setFromOtherBank("Y");
						TDB2.setFileName("");
						TDB2.setIctlno(ictlno);

						TDB2.setMsgRefNo(msgRefNo);
						
						// Links the new 050100_I detail back to the 020100_I detail it was copied
						// from.
						TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
						TDB2.setMerrcode("0000");
						//keep PKT name for txndetail
						TDB2.setFileName(fileName);
						
						txnDetailService.saveTxnDetail(TDB2);
						//除此之外,多產生一個050100_ON
						
						txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB2, null, "050100_ON", "1", "0000", "");
						
						P050100I_OK = "Y";						
					} else {// 查無原始交易
						// FP10 marks an advice whose original transaction could not be found; no
						// detail is written and the master is left unchanged.
						exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
						exchange.getOut().setHeader("MERRCODE","FP10");
						exchange.getOut().setHeader("MERRMSG","\u67e5\u7121\u539f\u59cb\u4ea4\u6613\u8cc7\u6599!!");
						P050100I_OK = "N";
					}
			} catch (Exception e) {
				// Any exception thrown while parsing or reading the advice, or while updating and
				// saving, ends up here.
				P050100I_OK = "N";
				log.info("ErrorMsg=" + e.toString());
				
				if (sendFromFISC){//FISC的資料要回送
					// Only a message from FISC gets a U105 control entry, tagged with the last
					// segment name reached.
					txncontrlService.createTxnControlMapIn("U105", "1", InchgUnitId, nowStr, "1", "1", segName);
				}
			
				exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", "U105");
				exchange.getOut().setHeader("MERRMSG", "EDI Format Error, Please read the log!!");
								
			}//end of try first

			// Reached whether processing succeeded or not, so the EOI headers below are set for
			// every message that carried EDI data.
			TO_EOI = "Y";
			String rLogId = "";
			rLogId = seqNoStoreService.newRID(today, "XRID");
			
			exchange.getOut().setHeader("EOI_OR_NODE", "EOI");//for UID
			// A fresh interchange id for the outgoing EOI file, separate from the incoming
			// InchgUnitId.
			String outFileinchgUnitId = seqNoStoreService.newId(today, "Inchg");//新的Inchg Key
			exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
			exchange.getOut().setHeader("TO_EOI", TO_EOI);
			exchange.getOut().setHeader("RLOGID", rLogId);
			exchange.getOut().setHeader("nowTime", nowStr);//for UID
			exchange.getOut().setHeader("InchgUnitId", outFileinchgUnitId);
			
		}// end of first
		
		// Set on every path, including when the body had no EDIDATA.
		exchange.getOut().setHeader("P050100I_OK", P050100I_OK);//回送是否處理成功
	}
	
}
