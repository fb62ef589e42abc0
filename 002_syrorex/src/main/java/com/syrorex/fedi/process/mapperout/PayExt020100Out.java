/*
 * Forwards a prebuilt 020100 EDI text from the EDIDATA body field unchanged. It also marks the
 * detail record as successful under a new YRID file name, adds one to the master's success count,
 * and returns RLOGID, the detail key, the time and an OK flag as headers.
 */
package com.syrorex.fedi.process.mapperout;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.SeqNoStoreService;
import com.syrorex.fedi.service.TxnDetailService;
import com.syrorex.fedi.service.TxnMasterService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PayExt020100Out extends BaseProcess {
	protected Logger log = Logger.getLogger(this.getClass());	

	@Autowired
	private TxnDetailService txnDetailService;

	@Autowired
	private TxnMasterService txnMasterService;
	
	@Autowired
	private SeqNoStoreService seqNoStoreService;
	
	@Override
	public void process(Exchange exchange) {
		String okFlag="N";
		@SuppressWarnings("unchecked")
		Map<String,Object> body = exchange.getIn().getBody(Map.class);		
		String nowStr=DateUtil.getNowYYYYMMDDHHMMSS();
		String today=DateUtil.getNowYYMMDD();

		String detailUnitId=(String)body.get("DetailUnitId");
		String masterUnitId=(String)body.get("MasterUnitId");
		// Drawn before the records are loaded; the same value becomes the detail's file name and
		// the RLOGID header.
		String rLogId=seqNoStoreService.newRID(today, "YRID");
		String sediContent = (String)body.get("EDIDATA");               
        log.info("EDI020100O=["+sediContent+"]");
		TxnDetailBean txnDetail =new TxnDetailBean();
		TxnMasterBean txnMaster =new TxnMasterBean();
		txnDetail= txnDetailService.getTxnDetail(txnDetail, detailUnitId);  
		txnMaster= txnMasterService.getTxnMaster(masterUnitId);
	
	    // The success count is incremented and the flag set to "Y" without any check on the EDI
	    // text.
	    txnMaster.setCntSuccess(txnMaster.getCntSuccess()+1);
	    txnMasterService.updateTxnMaster(txnMaster);
	    txnDetail.setMerrcode("0000");
	    txnDetail.setFileName(rLogId);
	    txnDetailService.updateTxnDetail(txnDetail);
	    okFlag="Y";
        exchange.getOut().setHeader("DetailUnitId", detailUnitId);          
        exchange.getOut().setHeader("RLOGID", rLogId);
		exchange.getOut().setHeader("nowTime", nowStr);
		exchange.getOut().setHeader("P020100O_OK", okFlag);
		exchange.getOut().setBody(sediContent);
	}
}
