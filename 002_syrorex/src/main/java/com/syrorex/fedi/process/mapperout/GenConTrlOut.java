/*
 * Builds an EDIFACT CONTRL interchange that reports a syntax error back to the sender of an
 * inbound interchange, using a stored control record together with the original interchange's
 * control number, sender and message-identifier fields from the body. The record's error level
 * decides which segments follow UNH: UCI alone, UCI plus UCM, or UCM followed by UCS and, for UCD,
 * UCD. On success the text becomes the out body, with RLOGID and a routing header chosen by the
 * sender's qualifier. Any exception inside the try leaves PCONTRLO_OK as "N" with no out body.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.TxncontrlBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.EdiUsrService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxncontrlService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GenConTrlOut extends BaseProcess {
	protected Logger log = Logger.getLogger(this.getClass());
	
	@Autowired
	private TxncontrlService txncontrlService;
	
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	
	@Autowired
	private EdiUsrService ediUsrService;
	
	@Override
	public void process(Exchange exchange) {
		String okFlag="N";
		
		@SuppressWarnings("unchecked")
		Map<String,Object> body = exchange.getIn().getBody(Map.class);
		
		String nowStr=DateUtil.getNowYYYYMMDDHHMMSS();
		String today=DateUtil.getNowYYMMDD();
		String today4 = DateUtil.getNowYYYYMMDD();
		String nowTime4 = nowStr.substring(8,12);
		String nowTime6 = nowStr.substring(8);
		
		String mybankEdiId=exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String bankId=exchange.getIn().getHeader("BANK_ID",String.class);
		String mybankEdiQual=exchange.getIn().getHeader("MYBANK_EDI_QUAL",String.class);
		String fiscEdiQual=exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);
		
		//============================gen for control===========================================//
		String sbody = (String)body.get("EDIDATA");         //EDI data                                                
		String ictlno =(String)body.get("ICTLNO");          		//sender's control No                                                 
		// MSGDATA_OID must be a non-null Long. It is unboxed before the try, so a null throws out
		// of process instead of reaching the catch.
		long mailPsnDataId =(Long)body.get("MSGDATA_OID");
		String contrlunitid =(String)body.get("ContrlUnitId");
		String sendId =(String)body.get("SendId");          /*edi sender Id*/    
		String node =(String)body.get("SendQual");          		    //edi sender qual                                           
		String msgrefno =(String)body.get("MsgRefNo");
		String msgtype =(String)body.get("MsgType");
		String msgver =(String)body.get("MsgVer");
		String msgrel =(String)body.get("MsgRel");
		String ctlagency =(String)body.get("ctlagency");
		String asscode =(String)body.get("Asscode");
		//============================gen for control===========================================//
		TxncontrlBean txncontrl = txncontrlService.getTxnControlByContrlUnitId(contrlunitid);
		
		
		// build edi start  
		int idx = 1;                                                                                                                                                        
	     
		int untCnt = 0;
		
		try{
			String mailToEdiid = "";
			// A sendId that starts with "EDI" is used as the receiver directly; any other value is
			// mapped through the user service by id and qualifier. A sendId shorter than three
			// characters throws and ends in the catch.
			if(sendId.substring(0,3).equals("EDI")){
				mailToEdiid = sendId;
			}
			else{
				mailToEdiid = ediUsrService.getEdiUsrByEDIid2(sendId, node).getEdiId();
			}
			String controlNo=seqNoStoreService.newId(today,"Txncontrl");
			String stanNo= seqNoStoreService.newStanNo(today);
			StringBuilder ediContent = new StringBuilder();
			
			//UNB+UNOA:2+{sender}:{qual}+{receiver}:{qual}+{yyMMdd}:{hhmm}+{controlNo}++CONTRL'  
			 ediContent.append("UNB+UNOA:2+");  
			 ediContent.append(mybankEdiId).append(":").append(fiscEdiQual).append("+");  
			 ediContent.append(mailToEdiid).append(":").append(node).append("+");  
			 ediContent.append(today).append(":").append(nowTime4).append("+").append(controlNo).append("++").append("CONTRL").append("'");
			
			//UNH+UNH2+CONTRL:4:1:UN' 
			 String errorlevelcode = "";
			 // Error level UCI puts "8" in the UNH version field, and every other level, including
			 // a blank one, puts "4".
			 if((txncontrl.getErrorLevel() != null) && (!txncontrl.getErrorLevel().isEmpty()) && (txncontrl.getErrorLevel().equals("UCI"))){
				 errorlevelcode = "8";
				 
			 }
			 else{
				  errorlevelcode = "4";
			 }
			 ediContent.append("UNH+").append(stanNo).append("+CONTRL:").append(errorlevelcode).append(":1:UN'");    
            // This count is replaced by the parser's count before UNT is written.
            untCnt ++; 
            
			//UCI
			String uciErrCode = "";
			// A blank error code defaults to "13", which is used in UCI, UCM, UCS and UCD alike.
			if((txncontrl.getErrCode() != null) && (!txncontrl.getErrCode().isEmpty())){
				uciErrCode = txncontrl.getErrCode();
			}
			else{
				 uciErrCode = "13";
			}
			idx++;                    
			// UCI carries the original control number and sender, this bank as recipient, action
			// code 4, the error code and the segment name. Its terminator is added by the branch
			// below.
			ediContent.append("UCI+").append(ictlno).append("+").append(sendId).append(":").append(node)  
		    .append("+").append(mybankEdiId).append(":").append(fiscEdiQual).append("+").append("4").append("+").append(uciErrCode).append("+").append(txncontrl.getSegName());
			
			// For UCM, UCS and UCD, UCI gains the segment and component positions and is followed
			// by UCM, which names the original message reference and type. Any other level closes
			// UCI at once.
			if("UCM".equals(txncontrl.getErrorLevel()) || "UCS".equals(txncontrl.getErrorLevel()) || "UCD".equals(txncontrl.getErrorLevel())){
				ediContent.append("+").append(txncontrl.getSegPos()).append("+").append(txncontrl.getCompDataPos()).append("'");
				
				//UCM+3PQB+CLOEDC:D:01B:UN+2+13+MOA+4+1' 
				ediContent.append("UCM+").append(msgrefno).append("+").append(msgtype).append(":").append(msgver).append(":")  
			    .append(msgrel).append(":").append(ctlagency).append(":").append(asscode)
			    .append("+").append("4")  
			    .append("+").append(uciErrCode)  
			    .append("+").append(txncontrl.getSegName()).append("+").append(txncontrl.getElemDataPos()).append("+").append(txncontrl.getCompDataPos()).append("'");  
			    
			    untCnt ++; 
                untCnt ++; 
			}  
			else{
				ediContent.append("'");
				untCnt ++; 
			}
			
			// UCS is added for levels UCS and UCD, so UCD yields UCI, UCM, UCS and UCD in that
			// order.
			if("UCS".equals(txncontrl.getErrorLevel()) || "UCD".equals(txncontrl.getErrorLevel())){
				//UCS+5:13'
				ediContent.append("UCS+").append(txncontrl.getSegPos()).append("+").append(uciErrCode).append("'");    
			
			}
			
			if("UCD".equals(txncontrl.getErrorLevel())){
				//UCD+13+3'			  
				ediContent.append("UCD+").append(uciErrCode).append("+").append(txncontrl.getCompDataPos()).append("'");    
			   
			}
			untCnt ++;
            
		  //untCnt == UNT        
			parserUtil parser = new parserUtil();
			// Counts segments in the text before UNT is appended.
			untCnt= parser.getUNTCount4MapOut(ediContent.toString());
			//set UNT
			ediContent.append("UNT+").append(untCnt).append("+").append(stanNo).append("'");
			ediContent.append("UNZ+1+").append(controlNo).append("'");
			
			String sediContent = ediContent.toString();
			
			log.info("EDICONTRLO=["+sediContent+"]");
			
			String rLogId ="";
			
			// The receiver qualifier picks both the RID sequence and the route: the bank's own
			// qualifier gives XRID and EOI, FISC's qualifier gives ZRID and FISC, and anything
			// else gives YRID and NODE.
			if(node.equals(mybankEdiQual)){
				rLogId=seqNoStoreService.newRID(today, "XRID");
				exchange.getOut().setHeader("EOI_OR_NODE", "EOI");
			}
			else if(node.equals(fiscEdiQual)){
				rLogId=seqNoStoreService.newRID(today, "ZRID");
				exchange.getOut().setHeader("EOI_OR_NODE", "FISC");
			}
			else{
				rLogId=seqNoStoreService.newRID(today, "YRID");
				exchange.getOut().setHeader("EOI_OR_NODE", "NODE");
			}
			 
			okFlag="Y";
			exchange.getOut().setHeader("RLOGID", rLogId);
			exchange.getOut().setBody(sediContent);
		}
		catch(Exception e){
			okFlag="N";
			log.error(contrlunitid+" generate Control file Error:"+e.toString());
		}
	
		// These headers are set on both success and failure.
		exchange.getOut().setHeader("ContrlUnitId", contrlunitid);
		
		exchange.getOut().setHeader("nowTime", nowStr);
		exchange.getOut().setHeader("PCONTRLO_OK", okFlag);
	}
}
