/*
 * Handles an inbound BANSTA EDIFACT message that reports a failed transaction, arriving as a Camel
 * exchange. The EDI text is parsed by EdifactParser into a DOM, and the envelope, reference, date,
 * status and text fields are read from it with XPath. The AGO reference gives the virtual account
 * and STAN used to find the original master transaction. When that transaction is found, its state
 * is set to failed, its failure count is raised, and two detail records are saved, built from the
 * original 020100_I detail. Otherwise, or on any exception, error headers are set, and every
 * message that has EDI data is routed to EOI.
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

import javax.xml.transform.Transformer;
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

@Component
public class BanSta110151In extends BaseProcess {	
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
	public void process(Exchange exchange) {
		// An exception from the base processing is only printed, and processing goes on with the
		// exchange as it is.
		try {
			super.process(exchange);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// These flags are written to headers as the strings "Y" or "N", not as booleans.
		String P110151I_OK="N";
	    String TO_EOI="N";
	    
	    
	    TxnDetailBean TDB=new TxnDetailBean();
	    TxnMasterBean TMB=new TxnMasterBean();   
	    
	    // nowStr stamps the state time, the arrival time, the processing time, the control record
	    // and the nowTime header, while today keys each sequence-number request.
	    String nowStr=DateUtil.getNowYYYYMMDDHHMMSS();
	    String today=DateUtil.getNowYYMMDD();
	    
	    
	    String detailUnitId = seqNoStoreService.newId(today, "TxnDetail");
		TDB.setDetailUnitId(detailUnitId);
		log.info("DetailUnitId="+detailUnitId);
		
		Map body = exchange.getIn().getBody(Map.class);
		String sbody=(String) body.get("EDIDATA");
		// Without EDIDATA, no parsing, lookup or EOI routing happens, and only P110151I_OK="N" is
		// set at the end.
		if(sbody!=null){
			// Backslashes are doubled and each '*' gets a '?' prefix, which is the EDIFACT release
			// character, so the parser reads '*' as literal data.
			sbody=sbody.replace("\\","\\\\").replace("*","?*");
			String inchgUnitId=(String) body.get("InchgUnitId");
			String grpPos=(String) body.get("GrpPos");
			String msgPos=(String) body.get("MsgPos");
			String ictlno=(String) body.get("ICTLNO");
			
			Long msgdata_Oid=(Long) body.get("MSGDATA_OID");
			String fileName=(String) body.get("EDINAME");
			
			log.info("MSGDATA_OID="+msgdata_Oid);
				
			TMB.setMsgdata_Oid(msgdata_Oid);
			
			String MYBANK_EDI_ID=exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
			
			String BANK_ID=exchange.getIn().getHeader("BANK_ID", String.class);
			String VAB_EDI_QUAL=exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
			String TRADE_DATE=exchange.getIn().getHeader("TRADE_DATE", String.class);
			String FISC_EDI_ID=exchange.getIn().getHeader("FISC_EDI_ID", String.class);
			
			
			InchgBean Inchg=new InchgBean();
						
			log.info("Enter BanSta110151="+sbody);
			// segName is moved forward before each section, so the catch block can record the
			// segment being read when a failure happened.
			String segName="UNB";
	        String ErrorMsg="";
	        boolean ownTxn=true;
	        
	        boolean sendFromFISC=false;
	        // This first guess comes from the raw text, so the catch block still knows the sender
	        // if DOM parsing fails before the exact sendID comparison below.
	        sendFromFISC=(sbody.indexOf("UNB+UNOA:2+"+FISC_EDI_ID)>=0);
	        
			InputSource isInputSource= new InputSource(new StringReader(sbody));
	        DOMResult domResult=new DOMResult();
	        try { 
	        	XMLReader edifactParser = new  EdifactParser(); 
	        	SAXSource saxSource= new SAXSource(edifactParser,isInputSource);

	        	TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        	Transformer transformer = transformerFactory.newTransformer();
	        	transformer.transform(saxSource, domResult);

				parserUtil PU=new parserUtil();
				// UNB Segment			
				String sendID = PU.GetElementString(domResult,"//S_UNB/C_S002/D_0004/text()");
				log.info("SendID 寄件人郵箱代號="+sendID);
				sendFromFISC=sendID.equals(FISC_EDI_ID);
				
				String sendQUAL = PU.GetElementString(domResult,"//S_UNB/C_S002/D_0007/text()");
				log.info("SendQUAL 寄件人網別="+sendQUAL);
												
				String recvID = PU.GetElementString(domResult,"//S_UNB/C_S003/D_0010/text()");
				log.info("RecvID 收件人郵箱代號="+recvID);
				ownTxn=recvID.equals(MYBANK_EDI_ID);
				log.info("OwnTxn="+ownTxn);
				
				String recvQUAL = PU.GetElementString(domResult,"//S_UNB/C_S003/D_0007/text()");
				log.info("RecvQUAL 收件人網別="+recvQUAL);
				
				String ctrlNo=PU.GetElementString(domResult,"//S_UNB/D_0020/text()");
				log.info("CtrlNo 交換控制碼="+ctrlNo);
				// UNB Segment end
				
				
				// UNH Segment
				segName="UNH";
				String msgRefNo=PU.GetElementString(domResult,"//M_BANSTA/S_UNH/D_0062/text()");
				log.info("msgRefNo="+msgRefNo);
				// UNH Segment end
				// AGO Segment 
			    segName="AGO";
			    // Takes D_1154 only from the RFF composite whose qualifier D_1153 is 'AGO'.
			    String aekno = PU.GetElementString(domResult,"//M_BANSTA/G_SG1/S_RFF/C_C506[D_1153/text()='AGO']/D_1154/text()");
			    log.info("AEK NO=" + aekno);			    
			    // AGO Segment end
				
			    
				// DTM Segment 交易日期
			    segName="DTM";
			    // This reads the date qualified '171' in group SG1, whereas bgmdate below uses the
			    // message-level DTM qualified '137'.
			    String trandate = PU.GetElementString(domResult,"//M_BANSTA/G_SG1/S_DTM/C_C507[D_2005/text()='171']/D_2380/text()");
				log.info("TRANDATE 交易日期="+trandate);
				// DTM Segment 交易日期 end
			   

				String orderbank=FediUtil.getOrderBankFromSendId(sendID);
				
				// The reference needs at least 19 characters. In a 19-character value, characters
				// 0 to 11 become EDIID and 12 to 18 become the 7-character STAN. A null or shorter
				// value leaves both empty, and the lookup is then made with empty keys.
				String EDIID= aekno!=null && aekno.length()>18? aekno.substring(0, 12) : "";//原發端虛擬帳號 EDIID 12碼
				log.info("EDIID=" +EDIID);
				//STAN起始：12  長度：7  
				String STAN = aekno!=null && aekno.length()>18? aekno.substring(12, 19) : "";//原交易序號STAN(原發動交易之金融機構之序號)
				log.info("STAN 交易序號="+ STAN);
				  // GIS SEGMENT                        
			    segName="GIS";
			    String derrcode=PU.GetElementString(domResult, "//M_BANSTA/G_SG4/G_SG6/S_GIS/C_C529/D_7365/text()");
			    log.info("110151 derrcode="+derrcode);
			    				
				// FTX SEGMENT
			    segName="FTX";
			    String derrmsg=PU.GetElementString(domResult, "//M_BANSTA/G_SG4/G_SG6/S_FTX/C_C108/D_4440/text()");
				log.info("110151 derrmsg="+derrmsg);
				
		         
				
			    //BGM segment            
			    segName="BGM";
			    String bgmno = PU.GetElementString(domResult,"//M_BANSTA/S_BGM/D_1004/text()");
				log.info("BGMNo="+bgmno);
				
			    String functype = PU.GetElementString(domResult,"//M_BANSTA/S_BGM/D_1225/text()");
				log.info("FUNCTYPE 正副本="+functype);
				
			    //DTM Segment
			    String bgmdate = PU.GetElementString(domResult,"//M_BANSTA/S_DTM/C_C507[D_2005/text()='137']/D_2380/text()");
				log.info("BgmDate ="+bgmdate);				
								
				
				
				Map<String, String> fieldMap=new HashMap<String, String>();
				fieldMap.put("vabId", EDIID);
				fieldMap.put("stan", STAN);
				fieldMap.put("trandate", trandate);
				fieldMap.put("orderbank", orderbank);
				fieldMap.put("pcode", "0001");
				// The master lookup matches the virtual account, the STAN, the trade date, the
				// bank derived from sendID and pcode 0001, and a null result means the original
				// transaction is unknown.
				TMB=txnMasterService.getTxnMasterByMultiRestriction(fieldMap);
				if(TMB!=null){
					// The detail query expects the key spelled tranDate and adds dataKind
					// 020100_I, while keeping vabId, stan, orderbank and pcode.
					fieldMap.remove("trandate");
					fieldMap.put("tranDate", trandate);
					fieldMap.put("dataKind","020100_I");
					TDB=txnDetailService.getTxnDetailByMultiRestriction(fieldMap);
					fieldMap.clear();
					
					
					TMB.setStanstate(TxnMasterBean.STANSTATE_HOST_FAIL_110151);
					TMB.setStatedatetime(nowStr);
					TMB.setDerrcode(derrcode);
					TMB.setDerrmsg(derrmsg);
					// A null count starts at 1, and otherwise it grows by one, so a count of 2
					// becomes 3.
					int cntFailure=TMB.getCntFailure()==null?1:TMB.getCntFailure()+1;
					TMB.setCntFailure(cntFailure);
					TMB.setPending("N");
					
					txnMasterService.updateTxnMaster(TMB);
					
					TxnDetailBean TDB2=new TxnDetailBean();
					try {
						// copyProperties takes destination first, so TDB's properties are copied
						// into TDB2. Copy errors are only printed, and TDB2 is then saved with
						// whatever was copied.
						BeanUtils.copyProperties(TDB2, TDB);
					} catch (IllegalAccessException | InvocationTargetException e) {
						e.printStackTrace();
					}
					Inchg.setInchgUnitId(inchgUnitId);
					TDB2.setInchgUnitId(inchgUnitId);
					
					// Clearing the controls keeps the new detail from carrying the original
					// detail's control list.
					TDB2.setTxncontrls(null);
					
					TDB2.setDataKind("110151_I");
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
					// Links the new 110151_I record back to the original detail it was copied
					// from.
					TDB2.setOriDetailUnitId(TDB.getDetailUnitId());
					TDB2.setMerrcode("0000");
					TDB2.setFileName(fileName);
					txnDetailService.saveTxnDetail(TDB2);					
					// A second copy is made from TDB2 with data kind 110151_ON, proc status 1 and
					// code 0000.
					txnDetailService.copyTxDeatailAndSetNewDataKindProcStatus(TDB2, null, "110151_ON", "1", "0000", "");
					P110151I_OK="Y";
				}else{
					// FP10 means that no original transaction matched, and no master or detail
					// record is written in that case.
					exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
					exchange.getOut().setHeader("MERRCODE", "FP10");
					exchange.getOut().setHeader("MERRMSG", "查無原始交易資料!!");
					P110151I_OK="N";
				}
	        }catch(Exception e){
	        	P110151I_OK="N";
	        	log.info("ErrorMsg="+e.toString());
	        	if(sendFromFISC){
	        		txncontrlService.createTxnControlMapIn("U105","1",inchgUnitId,nowStr,"1","1",segName);
	        	}
	        	exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
				exchange.getOut().setHeader("MERRCODE", "U105");
				exchange.getOut().setHeader("MERRMSG", "EDI Format Error, Please read the log!!");
	        }
			// This runs after success, FP10 and U105 alike, so every message with EDI data is sent
			// on to EOI with a newly drawn log id and interchange id.
			TO_EOI="Y";
			String rLogId="";
			rLogId = seqNoStoreService.newRID(today, "XRID");
			exchange.getOut().setHeader("EOI_OR_NODE", "EOI");
			String outFileinchgUnitId = seqNoStoreService.newId(today, "Inchg");
			exchange.getOut().setHeader("MSGDATA_OID", msgdata_Oid);
			exchange.getOut().setHeader("TO_EOI", TO_EOI);
			exchange.getOut().setHeader("RLOGID", rLogId);
			exchange.getOut().setHeader("nowTime", nowStr);
			exchange.getOut().setHeader("InchgUnitId", outFileinchgUnitId);
		}		
		// This is set on every call, and it is "Y" only when the original transaction was found
		// and all of its updates and saves completed.
		exchange.getOut().setHeader("P110151I_OK", P110151I_OK);		
	}

}
