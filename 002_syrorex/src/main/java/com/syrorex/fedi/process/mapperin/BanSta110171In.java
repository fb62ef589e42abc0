/*
 * Handles an incoming BANSTA 110171 status message carried in a Camel exchange: it parses the
 * EDIFACT text into a DOM, reads the reference number and error code, finds the original payment
 * detail and its master record, updates the master's state and stores a new inbound detail row.
 * When the original detail is a 000150_O payment and the reply is neither a duplicate nor code 105
 * or A09, it also saves a follow-up detail row of kind 1-110171 and passes its id downstream in an
 * out header. Exchange headers supply the bank and FISC IDs, trade date and refund switch. Results
 * go out as the P110171I_OK, MSGDATA_OID and, on failure, MERRCODE/MERRMSG headers.
 */
package com.syrorex.fedi.process.mapperin;

import com.syrorex.fedi.bean.InchgBean;
import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.edifact.parser.EdifactParser;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.exceptions.mapper.FEDIDataFP10Exception;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TbCodeService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.fedi.service.TxncontrlService;
import com.syrorex.fedi.service.mapperin.EdiDataParserService;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.camel.Exchange;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@Component
public class BanSta110171In extends BaseProcess {
	protected Logger log = Logger.getLogger(getClass());

	@Autowired	private TxnDetailService txnDetailService;
	@Autowired private TxnMasterService txnMasterService;
	@Autowired private SeqNoStoreService seqNoStoreService;
	@Autowired private TbCodeService tbCodeService;
	@Autowired private TxncontrlService txncontrlService;
	@Autowired private EdiDataParserService ediDataParserService;
	@Override
	public void process(Exchange exchange) {
		try{
			// A failure in the base processing is only printed, so mapping still runs afterwards.
			super.process(exchange);}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	// Stays "N" unless the whole try block below completes; it is sent out as a header on every
	// path.
	String P110171I_OK="N";
	TxnDetailBean TDB=new TxnDetailBean();
	TxnMasterBean TMB =new TxnMasterBean();
	String nowStr = DateUtil.getNowYYYYMMDDHHMMSS();
	String today =DateUtil.getNowYYMMDD();
    String merrcode="";
    String merrmsg="";
    String funcaction="Y";
    String codeAction ="";
   String detailUnitId = seqNoStoreService.newId(today, "TxnDetail");
   TDB.setDetailUnitId(detailUnitId);
   log.info("DetailUnitId="+detailUnitId);
   Map body = exchange.getIn().getBody(Map.class);
   // When the body has no EDIDATA entry, nothing is parsed and only P110171I_OK="N" is set on the
   // out message.
   String sbody = (String)body.get("EDIDATA");
   if( sbody!=null)
   {
	        // Each "*" gets a "?" in front, the EDIFACT release character, so the parser reads it
	        // as data and not as a separator.
	        sbody=sbody.replace("\\", "\\\\").replace("*", "?*");
	        String inchgUnitId = (String)body.get("InchgUnitId");
	        String grpPos = (String)body.get("GrpPos");
	        String msgPos = (String)body.get("MsgPos");
	        String ictlno = (String)body.get("ICTLNO");
	        Long msgdata_Oid = (Long)body.get("MSGDATA_OID");
	        String fileName = (String)body.get("EDINAME");
	        log.info("MSGDATA_OID="+msgdata_Oid);
	        TMB.setMsgdata_Oid(msgdata_Oid);
	        String MYBANK_EDI_ID =  exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);     
	        String BANK_ID =  exchange.getIn().getHeader("BANK_ID", String.class);     
	        String VAB_EDI_QUAL =  exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);   
	        String TRADE_DATE =  exchange.getIn().getHeader("TRADE_DATE", String.class); 
	        String FISC_EDI_ID =  exchange.getIn().getHeader("FISC_EDI_ID", String.class); 
	        String REFUND_110171 =  exchange.getIn().getHeader("REFUND_110171", String.class); 
	         // A blank or missing switch counts as "ON"; only the exact value "OFF" takes the
	         // manual-intervention branch and blocks the follow-up row.
	         REFUND_110171 = StringUtils.isBlank(REFUND_110171)?"ON":REFUND_110171;
	        InchgBean Inchg =new InchgBean();
	         log.info("Enter BanSta110171="+sbody);

	          // Updated before each segment is read, so the error path can record in the control
	          // entry which segment parsing stopped at.
	          String segName="UNB";  // 接收後第一個收到的segment
	          String ErrorMsg ="";
	          boolean ownTxn=true;
	          // A plain text check made before parsing, so the catch block can still tell whether
	          // FISC sent the message when the parse itself fails; a successful parse overwrites
	          // it with the parsed sender ID.
	          boolean sendFromFISC = (sbody.indexOf("UNB+UNOA:2+"+FISC_EDI_ID)>=0);
	        InputSource isInputSource = new InputSource(new StringReader(sbody));       
	        DOMResult domResult  = new DOMResult();
	        try
	        {
	          XMLReader edifactParser = new EdifactParser();
	          SAXSource saxSource = new SAXSource(edifactParser,isInputSource);
	          TransformerFactory transformerFactory = TransformerFactory.newInstance();
	          Transformer transformer = transformerFactory.newTransformer();
	          transformer.transform(saxSource, domResult);
	          parserUtil PU = new parserUtil(); 
		        String sendID=PU.GetElementString(domResult, "//S_UNB/C_S002/D_0004/text()");
		          log.info("SendID 寄件人郵箱代號="+sendID);
		          sendFromFISC = sendID.equals(FISC_EDI_ID);
		        String sendQUAL=PU.GetElementString(domResult, "//S_UNB/C_S002/D_0007/text()");
		         log.info("SendQUAL 寄件人網別="+sendQUAL);
		        String recvID=PU.GetElementString(domResult, "//S_UNB/C_S003/D_0010/text()");  
		         log.info("RecvID 收件人郵箱代號="+recvID);
		           ownTxn = recvID.equals(MYBANK_EDI_ID);
		           log.info("OwnTxn="+ownTxn);
		        String recvQUAL=PU.GetElementString(domResult, "//S_UNB/C_S003/D_0007/text()");  
		         log.info("RecvQUAL 收件人網別="+recvQUAL);
		        String ctrlNo=PU.GetElementString(domResult, "//S_UNB/D_0020/text()");
		         log.info("CtrlNo 交換控制碼="+ctrlNo);
		          segName="UNH"; 
		         String msgRefNo=PU.GetElementString(domResult, "//M_BANSTA/S_UNH/D_0062/text()");
		         log.info("msgRefNo="+msgRefNo);
		          segName="RFF";  
		         String aekno=PU.GetElementString(domResult, "//M_BANSTA/G_SG1/S_RFF/C_C506[D_1153/text()='AGO']/D_1154/text()");
		         log.info("AEK NO="+aekno);
		          segName="DTM";  
		         String trandate=PU.GetElementString(domResult, "//M_BANSTA/G_SG1/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");
		         log.info("TRANDATE 交易日期="+trandate);     
		          // The reference is split only when it has at least 19 characters: characters
		          // 0-11 become the EDI ID and 12-18 the STAN. A 19-character reference gives 12 +
		          // 7 characters. Both values are only logged.
		          String EDIID = (aekno!=null&&aekno.length()>18)?aekno.substring(0, 12):"";   //EDIID
		          log.info("EDIID="+EDIID);
		          String sTAN = (aekno!=null&&aekno.length()>18)?aekno.substring(12, 19):"";   //STAN
		          log.info("STAN 交易序號="+sTAN);
		          segName="GIS";  
		          String derrcode=PU.GetElementString(domResult, "//M_BANSTA/G_SG4/G_SG6/S_GIS/C_C529/D_7365/text()");
		          log.info("110171 derrcode="+derrcode);
		          segName="FTX";  
		          String derrmsg=PU.GetElementString(domResult, "//M_BANSTA/G_SG4/G_SG6/S_FTX/C_C108/D_4440/text()");
		          log.info("110171 derrmsg="+derrmsg);
		          segName="BGM";  
		          String bgmno=PU.GetElementString(domResult, "//M_BANSTA/S_BGM/D_1004/text()");
		          log.info("BGMNo="+bgmno);
		          String functype=PU.GetElementString(domResult, "//M_BANSTA/S_BGM/D_1225/text()");
		          log.info("FUNCTYPE 正副本="+functype);
		          segName="DTM";  
		         String bgmdate=PU.GetElementString(domResult, "//M_BANSTA/S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");
		         log.info("BgmDate ="+bgmdate);
		         // The original detail is found by reference and trade date; if none is found, the
		         // exception below falls into the catch and the message is reported as a U105
		         // error.
		         TDB = txnDetailService.getTxnDetailFor110171(aekno, trandate);
	             if (TDB == null)
	        	      throw new FEDIDataFP10Exception("無此付款原始資料:"+aekno);   
	             String ori_datakind = TDB.getDataKind();
	             Map<String,String> fieldMap =new HashMap<String,String>();
	                 fieldMap.put("vabId", TDB.getVabId());
	                 fieldMap.put("stan", TDB.getStan());
	                 fieldMap.put("trandate", TDB.getTranDate());
	                 fieldMap.put("pcode", "0001");        
	               // The master record is keyed by the original detail's VAB ID, STAN and trade
	               // date, with pcode fixed at "0001".
	               TMB= txnMasterService.getTxnMasterByMultiRestriction(fieldMap);
	                fieldMap.clear(); 

	              int itmbStanState = TMB.getStanstate();
		          // The first matching rule wins. An original of kind 000170_O goes to state 128.
		          // The states 230, 113 and 231-233 are kept as they are. With refunds switched
		          // off the state is 108. Otherwise the code table decides between 230 (action
		          // "O") and 108.
		          if (ori_datakind.equals("000170_O")) {
		              merrcode = "P002";
		              merrmsg = "BANSTA110171 人工介入";
		              funcaction = "N";
		              itmbStanState = 128;
					}
				
		          else if (itmbStanState == 230 || itmbStanState == 113 || itmbStanState == 231 || itmbStanState == 232 || itmbStanState == 233) {

					funcaction = "N";

				} else if (REFUND_110171.equals("OFF")) {
					merrcode = "P002";
					merrmsg = "BANSTA110171 人工介入";
					funcaction = "N";
					itmbStanState = 108;

				} else {
					// merrcode is still empty here, so this looks up the MAPPER action stored for
					// an empty code.
					codeAction = tbCodeService.getAction("MAPPER", merrcode);

					if (!codeAction.equals("O")) {

						funcaction = "N";
						itmbStanState = 108;
					} else {
						itmbStanState = 230;
					}
				}
		       
	          TMB.setStanstate(itmbStanState);
	          TMB.setStatedatetime(nowStr);
	          TMB.setDerrcode(derrcode);
	          TMB.setDerrmsg(derrmsg);
			  // Counts replies against the master: a null count becomes 1, and 2 becomes 3.
			  int cntFailure =(TMB.getCntFailure()==null)?1:TMB.getCntFailure()+1;
			  TMB.setCntFailure(cntFailure);
			  // Pending is "N" only when the code-table branch returned "O"; every other branch
			  // leaves codeAction empty, so pending is "Y".
			  String pending = (codeAction.equals("O"))?"N":"Y";
	          TMB.setPending(pending);
	          txnMasterService.updateTxnMaster(TMB);
	          TxnDetailBean TDB2 = new TxnDetailBean();
	          try {
				// BeanUtils copies from TDB into TDB2 (destination first). A copy failure is only
				// printed, and TDB2 is still saved with whatever was copied.
				BeanUtils.copyProperties(TDB2, TDB);
	           } catch (IllegalAccessException | InvocationTargetException e) {
		       e.printStackTrace();
	             }
	          Inchg.setInchgUnitId(inchgUnitId);
	          TDB2.setInchgUnitId(inchgUnitId);
	          TDB2.setTxncontrls(null);
	          TDB2.setDataKind("110171_I");
	          TDB2.setProcStatus("3");
	          TDB2.setArriDate(nowStr);
	          TDB2.setProcessDateTime(nowStr);
	          TDB2.setFunctype(functype);
	          TDB2.setBgmno(bgmno);
	          TDB2.setBgmdate(bgmdate);
	          TDB2.setPaydate(TMB.getPaydate());     
	          TDB2.setCleardate(TRADE_DATE);
	          TDB2.setCaName("");
	          TDB2.setCsn("");
	          TDB2.setUserCn("");
	          TDB2.setIctlno(ictlno);
	          TDB2.setMsgRefNo(msgRefNo);
	          // Links the new inbound row back to the original payment detail.
	          TDB2.setOriDetailUnitId(TDB.getDetailUnitId());  //origin msg
	          TDB2.setMerrcode("0000");
	          TDB2.setFileName(fileName);
	          TDB2.setResultCode(derrcode);
	          txnDetailService.saveTxnDetail(TDB2);
	          // The follow-up row is made only when this functype and master pair is not flagged
	          // as a duplicate, the original is a 000150_O payment, refunds are not OFF and the
	          // returned code is neither 105 nor A09.
	          boolean duplicate110171 = ediDataParserService.chkOriginalDuplicate110171(functype, TMB);
	          if (duplicate110171 == false && ori_datakind.equals("000150_O") && !REFUND_110171.equals("OFF") && !derrcode.equals("105") && !derrcode.equals("A09") ){
	          TxnDetailBean TDB3 =new TxnDetailBean();                                       
				try {
					BeanUtils.copyProperties(TDB3, TDB2);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
				TDB3.setMerrcode("");
				// The follow-up row takes the original detail's clear date, not the TRADE_DATE
				// header set on TDB2.
				TDB3.setCleardate(TDB.getCleardate());
				TDB3.setProcStatus("1");
				TDB3.setDataKind("1-110171");
				TDB3.setTransferKind("012");
				txnDetailService.saveTxnDetail(TDB3);					
	            // Passes the follow-up row's id downstream in an out header.
	            exchange.getOut().setHeader("HOST_R_detailUnitId", TDB3.getDetailUnitId());
	          }	   
	            P110171I_OK="Y";
				P110171I_OK = "Y";
	        }
	       catch(Exception e)
	       {
	    	   // Parse errors, a missing original detail and any other failure in the block end
	    	   // here. A control record with code U105 and the last segment name is written only
	    	   // when the sender was found to be FISC.
	    	   P110171I_OK = "N";
	    	   log.info("ErrorMsg="+e.toString());   
	    	    if(sendFromFISC)
	    	      txncontrlService.createTxnControlMapIn("U105", "1",inchgUnitId, nowStr, "1","1",segName);
	    		exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
	    		exchange.getOut().setHeader("MERRCODE","U105");
	    		exchange.getOut().setHeader("MERRMSG","EDI Format Error, Please read the log!!");
	            }
	       // Set again on both the success and failure paths, so the message id always goes out
	       // when EDIDATA is present.
	       exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
	       }
	 exchange.getOut().setHeader("P110171I_OK", P110171I_OK);
	  }
}
