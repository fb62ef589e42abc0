/*
 * Processes one incoming AUTACK (authentication acknowledgement) EDIFACT interchange taken from a
 * Camel exchange. The text is parsed into a DOM through EdifactParser, and the interchange,
 * security and reference fields are read with XPath. For each USX/USY pair, the code finds the
 * original transaction detail, updates its master's state and counters, and saves a new detail row
 * linked to that original. When the recipient is another bank, tagged copies are also made and
 * then promoted in bulk by interchange id. The outcome goes back only through out headers, chiefly
 * P130100I_OK.
 */
package com.syrorex.fedi.process.mapperin;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.MsgDataBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.FediUtil;
import com.syrorex.fedi.edifact.parser.EdifactParser;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.MsgDataService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnAutackService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.fedi.service.TxncontrlService;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.camel.Exchange;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@Component
public class AutAck130100In extends BaseProcess{
    /**
     * Built from the runtime class, so a subclass logs under its own name.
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
    private MsgDataService msgDataService;
    
    /**
     * Nothing is returned; callers read out headers. P130100I_OK is always set, while MSGDATA_OID,
     * MERRCODE/MERRMSG and InchgUnitId depend on the path taken. Exceptions from the base step are
     * printed and swallowed, so processing continues.
     */
    @SuppressWarnings({ "null", "unused" })
	@Override
	public void process(Exchange exchange) {
    	try {
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	String P130100I_OK = "N";
    	String TO_EOI = "N";
    	
    	TxnDetailBean TDB = new TxnDetailBean();
    	TxnMasterBean TMB = new TxnMasterBean();
    	
    	// nowStr is in the form that getTimeDifferent parses and is compared with the stored
    	// message's arrival time; today keys the daily sequence that issues detail ids.
    	String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
        String today = DateUtil.getNowYYMMDD();
        String detailUnitId = seqNoStoreService.newId(today, "TxnDetail");
        TDB.setDetailUnitId(detailUnitId);
        log.info("DetailUnitId=" + detailUnitId);
    	
        @SuppressWarnings("unchecked")
		Map<String, Object> body = (Map<String, Object>) exchange.getIn().getBody(Map.class);
        String sbody=(String)body.get("EDIDATA");
        if (sbody != null) {
        	// Doubles backslashes and puts a question mark, the EDIFACT release character, before
        	// each asterisk so the parser reads them as literal characters.
        	sbody = sbody.replace("\\", "\\\\");
        	sbody = sbody.replace("*", "?*");
            String inchgUnitId = (String)body.get("InchgUnitId");
            String grpPos = (String)body.get("GrpPos");
            String msgPos = (String)body.get("MsgPos");
            String ictlno = (String)body.get("ICTLNO");
            // MSGDATA_OID is cast to Long, so the map must hold a Long or null under that key.
            Long msgdata_Oid = (Long)body.get("MSGDATA_OID");
            String fileName = (String)body.get("EDINAME");
            log.info("MSGDATA_OID=" + msgdata_Oid);
            TMB.setMsgdata_Oid(msgdata_Oid);
            
            String MYBANK_EDI_ID = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
            String BANK_ID = exchange.getIn().getHeader("BANK_ID", String.class);
            String VAB_EDI_QUAL = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
            String TRADE_DATE = exchange.getIn().getHeader("TRADE_DATE", String.class);
            String FISC_EDI_ID = exchange.getIn().getHeader("FISC_EDI_ID", String.class);
            
            String BANK_VAN_TIMEOUT = exchange.getIn().getHeader("BANK_VAN_TIMEOUT", String.class);
            // An empty timeout header falls back to 15 minutes; the value is later parsed with
            // Long.parseLong, so it must be numeric.
            BANK_VAN_TIMEOUT = (BANK_VAN_TIMEOUT.isEmpty()) ? "15" : BANK_VAN_TIMEOUT;
            
            InchgBean Inchg = new InchgBean();
            
            log.info("Enter AutAck130100=" + sbody);
            // Tracks which segment is being read, so the U105 control record written in the catch
            // names where reading stopped.
            String errSegment="UNB";
            String ErrorMsg="";

            boolean OwnTxn = true;
            // A rough substring check made before parsing; the catch uses it if parsing fails, and
            // it is replaced by an exact comparison once the UNB sender is read.
            boolean sendFromFISC = (sbody.indexOf("UNB+UNOA:2+" + FISC_EDI_ID) >= 0) ? true : false;
            
            InputSource isInputSource = new InputSource(new StringReader(sbody));
            DOMResult domResult = new DOMResult();
            // 解析 XML
            try {
                // 設定解析 XML的Class
                XMLReader edifactParser = new EdifactParser();
                // 透過此解析Class產生SAXSource物件
                SAXSource saxSource = new SAXSource(edifactParser, isInputSource);
                // 設定轉換Class
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                // A transformer with no stylesheet is an identity transform, copying the SAX
                // events from EdifactParser into domResult.
                Transformer transformer = transformerFactory.newTransformer();
                // 轉換XML，轉換完後會變成 domResult的內容
                transformer.transform(saxSource, domResult);
                
                parserUtil PU = new parserUtil();
                
                errSegment="UNB";
                String sendID = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0004/text()"); //寄件人郵箱代號
                log.info("SendID 寄件人郵箱代號=" + sendID);
                sendFromFISC = (sendID.equals(FISC_EDI_ID)) ? true:false;
                String sendQUAL = PU.GetElementString(domResult, "//S_UNB/C_S002/D_0007/text()"); //寄件人網別            
                log.info("SendQUAL 寄件人網別=" + sendQUAL);
                
                String recvID = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0010/text()"); //收件人郵箱代號
                log.info("RecvID 收件人郵箱代號=" + recvID);
                // False means the acknowledgement is addressed to another bank, which triggers the
                // copy and bulk status update below.
                OwnTxn = (recvID.equals(MYBANK_EDI_ID)) ? true:false;
                log.info("OwnTxn=" + OwnTxn);
                String recvQUAL = PU.GetElementString(domResult, "//S_UNB/C_S003/D_0007/text()"); //收件人網別            
                log.info("RecvQUAL 收件人網別=" + recvQUAL);
                
                String ctrlNo   = PU.GetElementString(domResult, "//S_UNB/D_0020/text()"); //交換控制碼
                log.info("CtrlNo 交換控制碼=" + ctrlNo);
                
                errSegment="UNH";
                String msgRefNo   = PU.GetElementString(domResult, "//M_AUTACK/S_UNH/D_0062/text()"); //訊息參考代號
                log.info("msgRefNo=" + msgRefNo);
                
                errSegment="USA";
                String hashType = PU.GetElementString(domResult, "//S_USA[1]/C_S502/D_0527/text()"); //HASH方式
                log.info("HASHTYPE HASH方式=" + hashType);

                errSegment="USC";
                String cSN = PU.GetElementString(domResult, "//S_USC/D_0536/text()"); //憑證序號
                log.info("CSN 憑證序號=" + cSN);
                
                // The CA name joins the first two D_0586 values, and the CN is the third.
                String cANAME = PU.GetElementString(domResult, "//S_USC/C_S500/D_0586[1]/text()") +
                		               PU.GetElementString(domResult, "//S_USC/C_S500[1]/D_0586[2]/text()"); //憑證簽發單位
                log.info("CANAME 憑證簽發單位=" + cANAME);
                
                String cN = PU.GetElementString(domResult, "//S_USC/C_S500/D_0586[3]/text()"); //憑證CN
                log.info("CN 憑證CN=" + cN);
                
                errSegment="USR";
                // The signature value joins D_0563 and D_0560.
                String uSR = PU.GetElementString(domResult, "//M_AUTACK/G_SG4/S_USR/C_S508/D_0563/text()") +
                		            PU.GetElementString(domResult, "//M_AUTACK/G_SG4/S_USR/C_S508/D_0560/text()"); //簽章值
                log.info("USR 簽章值=" + uSR);
                
                errSegment="USX";
                // The three lists are read by position: item i of each belongs to the same USX/USY
                // pair. The loop runs over the control-number count and assumes the other two
                // lists are at least that long.
                NodeList nodeListCtrl = PU.GetElement(domResult, "//M_AUTACK/G_SG3/S_USX/D_0020/text()");
                NodeList nodeListStan = PU.GetElement(domResult, "//M_AUTACK/G_SG3/S_USX/C_S002/D_0004/text()");
                errSegment="USY";
                NodeList nodeListVResult = PU.GetElement(domResult, "//M_AUTACK/G_SG3/S_USY/D_0571/text()");
                log.info("CtrlNo 交換控制碼=" + ctrlNo + ", 有" + nodeListCtrl.getLength() + "筆需交易要回應");
                for (int i = 0; i < nodeListCtrl.getLength(); i++) {
                	log.info("CTRL: " + nodeListCtrl.item(i).getNodeValue() + 
                			    " STAN: " + nodeListStan.item(i).getNodeValue() +
                			    " VerifyResult: " + nodeListVResult.item(i).getNodeValue());
                	
                	//財金端送來時, 以控制號碼找尋對應(原請求)
                	if (sendFromFISC) {
                		// From FISC, the control number alone identifies the original; otherwise
                		// the STAN and the recipient mailbox id and qualifier are also matched.
                		TDB = txnDetailService.getTxnDetailByCtrl(nodeListCtrl.item(i).getNodeValue());
                	}
                	else {
                		// 以控制號碼、STAN及收件人郵箱代號/網別找尋對應(原請求)
                		TDB = txnDetailService.getTxnDetailByCtrl(nodeListCtrl.item(i).getNodeValue(), nodeListStan.item(i).getNodeValue(),
								recvID, recvQUAL);
                	}	
                	
                    // A reference with no matching original is skipped, with no row and no error.
                    if (TDB != null) {
                    	TMB = txnMasterService.getTxnMaster(TDB.getMasterUnitId());
                        // The state comes from the sender, the FISC id, the verification result
                        // and the first six characters of the original DataKind, which must
                        // therefore be at least six long.
                        TMB.setStanstate(FediUtil.getAutAckStanState(sendID, FISC_EDI_ID, nodeListVResult.item(i).getNodeValue(), 
                        			/*DataKind first 6*/ TDB.getDataKind().substring(0, 6)));
                        TMB.setStatedatetime(nowStr);
                        
                    	// A result of "0" adds one to the success count, and clears pending only
                    	// when FISC sent the acknowledgement. Any other result sets the failure
                    	// count to 1 and the error code to FS01.
                    	if (nodeListVResult.item(i).getNodeValue().equals("0")) {
                    		TMB.setCntSuccess(TMB.getCntSuccess() + 1); 
                    		if (sendID.equals(FISC_EDI_ID))
                    			TMB.setPending("N");
                    	}
                    	else { 
                    		TMB.setCntFailure(1);
                    		TMB.setMerrcode("FS01");
                    	}
	                    // The master is saved before the new detail row is written.
	                    txnMasterService.updateTxnMaster(TMB);

	                    //寫入Txndetail自身業務項目, Status調整, txnmaster中寫入state for this Segment
                        TxnDetailBean TDB2 = new TxnDetailBean();
                        try {
							// TDB2 starts as a property copy of the original. If the copy fails,
							// the error is printed and the row is still saved with only the fields
							// set below.
							BeanUtils.copyProperties(TDB2, TDB);
						} catch (IllegalAccessException | InvocationTargetException e) {
				
							e.printStackTrace();
						} // 將orig的值複製到 dest 物件中 

	                    Inchg.setInchgUnitId(inchgUnitId);

                        TDB2.setInchgUnitId(inchgUnitId);
                		// Clearing the control list keeps the new row from carrying the original's
                		// control records. The DataKind depends on the sender and the verification
                		// result.
                		TDB2.setTxncontrls(null);
                		TDB2.setDataKind(FediUtil.getAutAckType(sendID, FISC_EDI_ID, nodeListVResult.item(i).getNodeValue()));
                		TDB2.setProcStatus("3");
                		TDB2.setArriDate(nowStr);
                		TDB2.setProcessDateTime(nowStr);
                		TDB2.setIctlno(ictlno);
                		TDB2.setMsgRefNo(msgRefNo);
                		TDB2.setStan(nodeListStan.item(i).getNodeValue());

                		// Links the acknowledgement row back to the detail it answers.
                		TDB2.setOriDetailUnitId(TDB.getDetailUnitId());

	                    TDB2.setCaName(cANAME);
	                    TDB2.setUserCn(cN);
	                    TDB2.setCsn(cSN);	                    
	                    TDB2.setFileName(fileName);
	                    TDB2.setMerrcode("0000");
	                    txnDetailService.saveTxnDetail(TDB2);
	                    
                        // For another bank's transaction, an extra copy is stored with DataKind
                        // 130100_ONS (verified) or 130100_ONF (failed) and status "B", a blank
                        // file name and the other-bank flag set.
                        if (OwnTxn == false) {
                            // 他行交易: 130100_ONS 驗章成功, 130100_ONF 驗章失敗
                			TDB2.setFileName("");
                			TDB2.setFromOtherBank("Y");
                			if (nodeListVResult.item(i).getNodeValue().equals("0"))
            			    	txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB2, null, "130100_ONS","B","0000","");
                			else 
                				txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB2, null, "130100_ONF","B","0000","");
                        }
                    }
                }
                // After the loop, every ONS/ONF row under this interchange is moved to status "1".
                // For an own-bank interchange, the result is "Y" whether or not any reference
                // matched.
                if (OwnTxn == false) {
	                int cntONS = txnDetailService.updateProcStatusByInchgUnitId(inchgUnitId, "1", "130100_ONS");
	                int cntONF = txnDetailService.updateProcStatusByInchgUnitId(inchgUnitId, "1", "130100_ONF");
	                log.info("CtrlNo 交換控制碼=" + ctrlNo + ", 有[" + cntONS + "]筆驗章成功交易, 有[" + cntONF + "]筆驗章失敗交易");
	                
	                // For example, cntONS=2 and cntONF=0 give "Y"; when both are 0, nothing was
	                // promoted.
	                P130100I_OK = (cntONS > 0 || cntONF > 0) ? "Y":"N";
	                exchange.getOut().setHeader("InchgUnitId", inchgUnitId);
	                
	                if (P130100I_OK.equals("N")) {
	                    MsgDataBean MDB = msgDataService.getMsgData(msgdata_Oid);
	                    // For example, an arrival at 10:00:00 and now at 10:16:30 on the same day
	                    // give 990 seconds, which becomes 16 minutes; that exceeds the default 15,
	                    // so P10 is set.
	                    long diffMin = getTimeDifferent(MDB.getArriDate(), nowStr, "Minutes");
	                    log.info("diffMin=["+ diffMin + "] MDB.getArriDate()=["+ MDB.getArriDate() + "] nowStr=["+ nowStr +"]");
	                    
	                    // Within the timeout, no error header is set and only P130100I_OK = "N" is
	                    // reported.
	                    if ((diffMin) > Long.parseLong(BANK_VAN_TIMEOUT)) {
	                        exchange.getOut().setHeader("MERRCODE", "P10");
	                        exchange.getOut().setHeader("MERRMSG", "無此原始資料!!");
	                    }
	                }
                }   
                else
                	P130100I_OK = "Y";
            }
            catch (Exception e){
				// Any failure in parsing, lookup or saving lands here. Only a FISC-sent
				// interchange gets a U105 control record naming errSegment, but the U105 headers
				// are set in every case.
				P130100I_OK = "N";
                log.info("ErrorMsg=" + e.toString());
                
				if (sendFromFISC)
				    txncontrlService.createTxnControlMapIn("U105", "1", inchgUnitId, nowStr, "1", "1", errSegment);
            	
            	exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
                exchange.getOut().setHeader("MERRCODE", "U105");
                exchange.getOut().setHeader("MERRMSG", "EDI Format Error, Please read the log!!");
            }
            
            // Set on every path that had EDI data, including after the catch.
            exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
        }
        // Also set when there was no EDIDATA, in which case it keeps its default "N".
        exchange.getOut().setHeader("P130100I_OK", P130100I_OK);

    }
    
    /**
     * Returns time2 minus time1, both in yyyyMMddHHmmss form, in the unit named by timekind. An
     * unrecognised kind returns seconds, and a parse failure returns 0 after printing the error.
     */
    private long getTimeDifferent(String time1, String time2, String timekind) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d1 = null;
		Date d2 = null;

		long diff = 0;

		try {
			d1 = format.parse(time1);
			d2 = format.parse(time2);
	
			// Integer division truncates toward zero, so 119 seconds gives 1 minute, and a time2
			// earlier than time1 gives a negative value.
			diff = (( d2.getTime() - d1.getTime())/1000);
			
			if (timekind.equals("Minutes")) 
				diff = (diff/60);
			if (timekind.equals("Hours")) 
				diff = (diff/60/60);
			if (timekind.equals("Days")) 
				diff = (diff/60/60/24);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return diff;
	}    

}
