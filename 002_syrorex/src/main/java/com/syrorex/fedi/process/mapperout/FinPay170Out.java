/*
 * Builds an outbound EDIFACT FINPAY 000170 payment-confirmation interchange from a Camel exchange
 * whose body is a map of field values and whose headers carry bank, routing and certificate
 * identifiers. It loads the master and detail transaction records, and for function types 7 and 8
 * also the earliest 000170_O detail under the same master, which supplies the reused BGM number,
 * BGM date and AIK reference. Segments are appended in a fixed order: UNB, UNH, the security
 * header, the business segments, UST/USR, then UNT and UNZ. The whole text is then signed, and the
 * outcome updates the master's counters and the detail's error code, saves both records, and sets
 * the out headers and body.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.EDIEncoder;
import com.syrorex.fedi.edifact.parser.parserUtil;
import com.syrorex.fedi.exceptions.mapper.FEDITxnDataChkException;
import com.syrorex.fedi.facade.SecurityFacade;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;
import com.syrorex.fedi.service.mapperin.EdiDataParserService;
import com.syrorex.isecurity2_0.ISecurityException;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FinPay170Out extends BaseProcess {
	protected Logger log = Logger.getLogger(this.getClass());
	
	@Autowired
	private TxnDetailService txnDetailService;
	
	@Autowired
	private TxnMasterService txnMasterService;
	
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	
	@Autowired
	private InchgService inchgService;
	
	@Autowired
	private EdiDataParserService ediDataParserService;
	
	@Override
	public void process(Exchange exchange) {
		// Stays "N" unless signing succeeds, and is returned as header P000170O_OK.
		String okFlag="N";
		
		@SuppressWarnings("unchecked")
		Map<String,Object> body = exchange.getIn().getBody(Map.class);
		
		// The substrings below assume this 14-character layout, so characters 8 to 11 give hhmm
		// and characters 8 to the end give hhmmss.
		String nowStr=DateUtil.getNowYYYYMMDDHHMMSS();			//yyyyMMddHHmmss
		String today=DateUtil.getNowYYMMDD();					//yyMMdd
		String today4 = DateUtil.getNowYYYYMMDD();				//yyyyMMdd
		String nowTime4 = nowStr.substring(8,12);				//hhmm
		String nowTime6 = nowStr.substring(8);					//hhmmss
		
		String mybankEdiId=exchange.getIn().getHeader("MYBANK_EDI_ID",String.class);
		String bankId=exchange.getIn().getHeader("BANK_ID",String.class);
		String fiscEdiId=exchange.getIn().getHeader("FISC_EDI_ID",String.class);
		String fiscEdiQual=exchange.getIn().getHeader("FISC_EDI_QUAL",String.class);
		String tradeDate=exchange.getIn().getHeader("TRADE_DATE",String.class);
		String hashType=exchange.getIn().getHeader("HASH_TYPE",String.class);
		                                                                          
		//==================================================================
		String funcType=(String)body.get("FUNCTYPE");			//交易類別(對應FEDI FUNCTYPE)：9-正常、7-沖銷、8-沖正(回復原狀)
		// A missing or empty FUNCTYPE becomes "9", so the later equals checks on funcType never
		// see null.
		funcType=(funcType!=null && funcType.length()>0) ? funcType : "9";
		
		String clearDate=(String)body.get("CLEARDATE");			//前一個營業日 或 文件異動日
		String detailUnitId=(String)body.get("DETAILUNITID");	//1F：EDI文件在DB對應的主鍵
		// CLEARAMOUNT must be present as a BigDecimal, or this line throws before any record is
		// read.
		String clearAmount=((BigDecimal)body.get("CLEARAMOUNT")).toString();
		String fcaType=(String)body.get("FCATYPE");
		
		String fcaAmount=((BigDecimal)body.get("FCAAMOUNT")).toString();
		// fcaType must not be null here. For FCATYPE "15" the fee is written as "0" whatever
		// FCAAMOUNT holds.
		fcaAmount=fcaType.equals("15") ? "0" : fcaAmount; 		//FCATYPE 15 時固定為0
		
		String bus=(String)body.get("BUS");
		String payDate=(String)body.get("PAYDATE");   			//前一個營業日 或 文件異動日
		
		String aekNo=(String)body.get("AEKNO");					//超商代碼參考號碼(消費者繳費單號)
		String trandate=(String)body.get("TRANDATE"); 			//付款日期：消費者向超商繳費之日期
		String benefBank=(String)body.get("BENEFBANK");
		String orderBank=(String)body.get("ORDERBANK");
		String masterUnitId=(String)body.get("MasterUnitId");	//對應FedIMaster
		
		String derrcode=(String)body.get("DERRCODE");
		// A blank DERRCODE falls back to the EDI code looked up for the master record.
		derrcode=StringUtils.isBlank(derrcode)?ediDataParserService.getEdiCodeByMasterUnitId(masterUnitId):derrcode;
		String derrmsg=(String)body.get("DERRMSG");
		derrmsg=StringUtils.isBlank(derrmsg)?"":derrmsg.trim();				//長度若等於零仍然要做FTX處理
		
		
		String bgmNo=(String)body.get("BGMNO");
		String agoNo=(String)body.get("AGONO");					//服務代碼(繳費代碼)
		String agoDate=(String)body.get("AGODATE");
		
		TxnDetailBean txnDetail =new TxnDetailBean();
		TxnMasterBean txnMaster =new TxnMasterBean();
		EDIEncoder encoder = new EDIEncoder();
		
		TxnDetailBean oriTxnDetail =new TxnDetailBean();
		
		// Both records loaded here are changed and saved at the end of process.
		txnMaster= txnMasterService.getTxnMaster(masterUnitId);
		txnDetail= txnDetailService.getTxnDetail(txnDetail,detailUnitId);
		
		// 沖銷/沖正時取得原交易
		if(funcType.equals("7") || funcType.equals("8")){
			// For function type 9 oriTxnDetail stays the freshly built bean, and the BGM and AIK
			// branches below fall back to the current values when its fields are null or empty.
			oriTxnDetail=txnDetailService.getMinTxnDetailByMasterUnitIdAndDatakind(masterUnitId,"000170_O");
		}
		
		
		
		/*****************************************確認付款************************************************/
		String ediFii=(String)body.get("EDI_FII");
		
		// AMOUNT must be present as a BigDecimal, or this throws.
		String amount=((BigDecimal)body.get("AMOUNT")).toString();
		
		String ediNad=(String)body.get("EDI_NAD");
		String ediRff=(String)body.get("EDI_RFF");
		ediRff=(ediRff!=null && ediRff.length()>0) ? ediRff : "";
		String ediINP=(String)body.get("EDI_INP");
		ediINP=(ediINP!=null && ediINP.length()>0) ? ediINP : "";
		String ediPRC=(String)body.get("EDI_PRC");
		ediPRC=(ediPRC!=null && ediPRC.length()>0) ? ediPRC : "";
		
		String csn="",cn="";
		String caname="";
		String digestMethod="SHA256";
		// hashType must not be null. Only "48" loads the certificate serial number, CN and CA
		// name. Otherwise all three stay empty, so USC carries empty fields and sign receives an
		// empty serial number.
		if (hashType.equals("48")){
			csn=exchange.getIn().getHeader("BANK_XML_CSN_2048",String.class);
			cn=exchange.getIn().getHeader("BANK_XML_USER_CN_2048",String.class);
			caname=exchange.getIn().getHeader("BANK_XML_CA_NAME",String.class);
		}
		
		/*************************************generate EDI(000170O)**********************************/	
		 
		// build edi start  
		int idx = 1;                                                                                                                                                        
	     
		// This running count is replaced by the parser's count before UNT is written, so these
		// increments do not set the UNT value.
		int untCnt = 0;
		int ushIdx = 3;
		int ustIdx = 34;
		
		// Both numbers come from per-day sequences: controlNo goes into UNB and UNZ, and stanNo
		// into UNH, UNT and the fresh BGM number.
		String controlNo=seqNoStoreService.newId(today,"Txncontrl");
		String stanNo= seqNoStoreService.newStanNo(today);
		
		StringBuilder ediContent = new StringBuilder();
		
		ediContent.append("UNB+UNOA:2+");            
		ediContent.append(mybankEdiId).append(":").append(fiscEdiQual).append("+");  
		ediContent.append(fiscEdiId).append(":").append(fiscEdiQual).append("+");  
		ediContent.append(today).append(":").append(nowTime4).append("+").append(controlNo).append("++").append("000170").append("+").append("1").append("'");                               
				
		//UNH    
		ediContent.append("UNH+").append(stanNo).append("+FINPAY:D:95:TW:000170").append("'");
		
		
		
		//USH 
		untCnt ++;
		ushIdx = untCnt;
		// Security header stamped with the current date (yyyyMMdd) and time (hhmmss).
		ediContent.append("USH+94W+1+01+1+2+2+2+1++++1:").append(today4).append(":").append(nowTime6).append("'");
		
		//USA
		untCnt ++;                                                     
		ediContent.append("USA+1:::").append(hashType).append(":1'");  
		
		//USC
		untCnt ++;                                                             
		// Certificate serial number, CA name and user CN. These are empty unless HASH_TYPE is
		// "48".
		ediContent.append("USC+").append(csn).append("+3:::::").append(caname).append("::").append(cn).append("'");                                    
		
		//USA
		untCnt ++;
		ediContent.append("USA+6:::10:1'");
		
		/******************** BGM / DTM */ 
		untCnt ++;
		// Type 9, or any reversal whose original has no BGM number, gets a fresh number (bankId,
		// nine zeros, stanNo) and keeps funcType. Type 7 with an original reuses its BGM number.
		// Type 8 with an original gets a fresh number but function code 7. For example, funcType 8
		// with an original gives BGM+REV+<bankId>000000000<stanNo>+7.
		if((funcType.equals("9")) || (oriTxnDetail.getBgmno() == null) || (oriTxnDetail.getBgmno().isEmpty()) ){     
			ediContent.append("BGM+REV+").append(bankId).append("000000000").append(stanNo).append("+").append(funcType).append("'");    
			
			ediContent.append("DTM+137:").append(nowStr).append(":204'");                
		}else if(funcType.equals("7")){

			ediContent.append("BGM+REV+").append(oriTxnDetail.getBgmno()).append("+7'");    
			
			// Uses the original BGM date only when it is non-empty and not the literal text
			// "null"; otherwise it uses the current timestamp.
			if((oriTxnDetail.getBgmdate() != null) && (!oriTxnDetail.getBgmdate().isEmpty()) && (!oriTxnDetail.getBgmdate().equals("null"))){
				ediContent.append("DTM+137:").append(oriTxnDetail.getBgmdate()).append(":204'");
			}
			else{
				ediContent.append("DTM+137:").append(nowStr).append(":204'");
			}
		}else{
			ediContent.append("BGM+REV+").append(bankId).append("000000000").append(stanNo).append("+7'");        
			
			if((oriTxnDetail.getBgmdate() != null) && (!oriTxnDetail.getBgmdate().isEmpty()) && (!oriTxnDetail.getBgmdate().equals("null"))){
				ediContent.append("DTM+137:").append(oriTxnDetail.getBgmdate()).append(":204'");
			}
			else{
				ediContent.append("DTM+137:").append(nowStr).append(":204'");
			}
		}     untCnt ++;
		
		/*======================    
		 * BUS
		 *====================== */
		untCnt ++;
		ediContent.append("BUS++DO'");
		
		//RFF
		untCnt ++;
		ediContent.append("RFF+AGO:").append(agoNo).append("'");
		
		//DTM
		untCnt ++;
		ediContent.append("DTM+171:").append(agoDate).append(":204'");
		
		/*======================    
		 * FII  - from
		 *====================== */
		untCnt ++;
		ediContent.append("FII+FT++").append("950:25:TW'");
		
		/*======================    
		 * FII  - to
		 *====================== */
		//1.發送銀行名稱
		untCnt ++;
		ediContent.append("FII+BF++").append(bankId).append(":25:TW'");    // me
		
		
		/*======================
		 * LIN - 1
		 *====================== */
       	untCnt ++;
		ediContent.append("LIN+1'");  
		
		
		/*======================    
		 * DTM
		 *====================== */
		clearDate=StringUtils.isBlank(clearDate)?tradeDate:clearDate;
		untCnt ++;
		// A blank CLEARDATE is replaced by the TRADE_DATE header value.
		ediContent.append("DTM+209:").append(clearDate).append(":102'");
		
		/*======================    
		 * FII  
		 *====================== */
		untCnt ++;
		ediContent.append("FII+OR++").append(orderBank).append(":25:TW'");
		
		
		/*======================   
		 * FII
		 *====================== */
		untCnt ++;
		ediContent.append("FII+BF++").append(bankId).append(":25:TW'");	 // me
		
		/*======================   
		 * RFF+AIK
		 * 沖銷/沖正時用原交易之 detailunitid
		 *====================== */
		untCnt ++;
		// Reversals reference the original detail's key when it has one; otherwise the current
		// DETAILUNITID is used. For example, a key D1 gives RFF+AIK:D1-000-000.
		if((!funcType.equals("9")) && (oriTxnDetail.getDetailUnitId() != null) && (!oriTxnDetail.getDetailUnitId().isEmpty()) ){                                             
			ediContent.append("RFF+AIK:").append(oriTxnDetail.getDetailUnitId()).append("-000").append("-000'");                                                         

		}else{
			ediContent.append("RFF+AIK:").append(detailUnitId).append("-000").append("-000'");
		}
		
		/*
		 * 清算日期 日期格式為 CCYYMMDD (年月日)
		 */
		untCnt ++;
		// The settlement date here is always today's yyyyMMdd, not CLEARDATE.
		ediContent.append("DTM+171:").append(today4).append(":102'");
		
		/*
		 * 清算金額
		 */
		untCnt ++;
		ediContent.append("MOA+143:").append(clearAmount).append("'");
		
		/*======================
		 * FCA
		 *====================== */
		untCnt ++;
		ediContent.append("FCA+").append(fcaType).append("'");
		
		/*
		 * 手續費
		 */
		untCnt ++;
		ediContent.append("MOA+23:").append(fcaAmount).append("'");
		
		
		/*======================
		 * SEQ
		 *====================== */
		untCnt ++;
		ediContent.append("SEQ++1'");

		/*======================
		 * BUS
		 *====================== */
		if(bus!=null && bus.length()>0){
			untCnt ++;
			// BUS is written only when the BUS field is non-empty, so the segment count differs by
			// one between these cases.
			ediContent.append("BUS+1:").append(bus).append(":42:TW+DO'");
		}
		/*
		 * 扣款日期 日期格式為 CCYYMMDD (年月日)
		 */
		untCnt ++;
		ediContent.append("DTM+140:").append(payDate).append(":102").append("'");

		
		/*
		 * 發送人與接收人
		 */
		untCnt ++;                                                     
		// EDI_FII is appended as is and counted as two segments, so it must already hold complete
		// segments with their terminators.
		untCnt ++;                                                     
		ediContent.append(ediFii);
		
		/*
		 * 消費者繳費單號
		 */
		untCnt ++;                                                     
		ediContent.append("RFF+AEK:").append(aekNo).append("'");
		

		/*======================
		 * DTM
		 * 付款日期
		 *====================== */
		untCnt ++;
		ediContent.append("DTM+171:").append(trandate).append(":204'");  
		
		/*
		 * 繳款金額
		 */
	    untCnt ++;                                                     
		ediContent.append("MOA+98:").append(amount).append("'");
		

		untCnt ++;                                                     
		untCnt ++;                                                     
		// EDI_NAD is likewise appended as is and counted as two segments.
		ediContent.append(ediNad);
		
		//INP
	    untCnt ++;
		ediContent.append("INP+BF:OR'");										//發動者為 Biller (代收服務機構)
		
		//FTX AAO
		String derrMsgCns =new String( encoder.CNS2FEDI(encoder.encode(derrmsg)));  
		untCnt ++;                                        
		// Written even when derrmsg is empty, giving an empty text element after the code.
		ediContent.append("FTX+AAO++").append(derrcode).append(":201").append(":TW+").append(derrMsgCns).append("'");        //互動式文字 Interactive text
		
		untCnt ++;
		ediContent.append("FCA+").append(fcaType).append("'");
		
		//ALC
		untCnt ++;
		ediContent.append("ALC+C'");                                         //扣款
		
		//MOA
		fcaAmount=fcaType.equals("15") ? "0" : fcaAmount; 					 //FCATYPE 15 時固定為0
		untCnt ++;
		ediContent.append("MOA+23:").append(fcaAmount).append("'");          //手續費
		
		/*
		 * UST
		 */
		untCnt ++;  
		ediContent.append("UST+01'");  
		// Records the count at UST. The logged text runs from the first USH+ through UST.
		ustIdx = untCnt;
		String toSignStr=ediContent.substring(ediContent.indexOf("USH+"));
        log.info("toSignStr="+toSignStr);
		
		/*
		 * USR
	 	 */
		ediContent.append("USR+01:02'");
		untCnt ++;
		
		untCnt ++;
		
		parserUtil parser = new parserUtil();
		// Counts segments in the text built so far, which does not yet include UNT.
		untCnt= parser.getUNTCount4MapOut(ediContent.toString());
		//set UNT
		ediContent.append("UNT+").append(untCnt).append("+").append(stanNo).append("'");
		/*
		 * UNZ
		 */
		ediContent.append("UNZ+1+").append(controlNo).append("'");
		
		// build edi end
		String sediContent = ediContent.toString();
		log.info("EDI000170O before signed=["+sediContent+"]");
		
		SecurityFacade securityFacade= new SecurityFacade();
		// Signs the complete interchange, UNB through UNZ, with SHA256 and the certificate serial
		// number. If signing throws, sediContent keeps the unsigned text that is returned as the
		// body.
		try{
			//SECURITY
			sediContent=securityFacade.sign(sediContent, digestMethod, csn);		// sign EDI file
			txnMaster.setCntSuccess(txnMaster.getCntSuccess()+1);
			txnDetail.setMerrcode("0000");
			txnDetail.setMerrmsg("");
			
			okFlag="Y";
		}catch(ISecurityException | FEDITxnDataChkException e){
			txnDetail.setMerrcode("FS31");
			txnDetail.setMerrmsg("Sign the EDI file fail!!");
			int failTime = 0;
			// A null failure count is treated as zero before it is incremented.
			failTime = txnMaster.getCntFailure()==null ? 0 : txnMaster.getCntFailure();
			txnMaster.setCntFailure(failTime+1);
			okFlag="N";
		}
		
		// The master is saved with the error code whether signing succeeded or failed.
		txnMaster.setDerrcode(derrcode);
		txnMasterService.updateTxnMaster(txnMaster);
		
		String rLogId=seqNoStoreService.newRID(today, "ZRID"); 	//Z代表FISC
		
		// The same RID becomes the detail's file name and the RLOGID header.
		txnDetail.setFileName(rLogId);

		// 沖正(8)以沖銷(7)記錄
		if(!funcType.equals("8")){
			txnDetail.setFunctype(funcType);
		}
		else{
			txnDetail.setFunctype("7");
		}
		
		// The stored BGM number and date are always the fresh values, even for type 7, where the
		// BGM segment reused the original number.
		txnDetail.setBgmno(bankId+"000000000"+stanNo);
		txnDetail.setBgmdate(nowStr);
		
		// On failure the detail keeps the FS31 code set in the catch block.
		if("Y".equals(okFlag)){
			txnDetail.setMerrcode("0000");
		}
		txnDetail.setCaName(caname);
		txnDetail.setUserCn(cn);
		txnDetail.setCsn(csn);
		
		
		txnDetail.setIctlno(controlNo);
		txnDetail.setMsgRefNo(stanNo);
		txnDetail.setGrpPos("0");
		// idx is never changed, so the message position is always "1".
		txnDetail.setMsgPos(idx+"");
		txnDetailService.updateTxnDetail(txnDetail);
		
		exchange.getOut().setHeader("DetailUnitId", detailUnitId);          
		exchange.getOut().setHeader("RLOGID", rLogId);
		
		exchange.getOut().setHeader("nowTime", nowStr);
		exchange.getOut().setHeader("P000170O_OK", okFlag);
		// The body is the signed text on success and the unsigned text on failure.
		exchange.getOut().setBody(sediContent);
	}
}
