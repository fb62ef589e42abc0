/*
 * Writes a telegram response to a TxnDetail record. The unit id, processing status, file name,
 * file content and host result are read from headers and passed together to
 * TxnDetailService.updateFileContent, and then the IN body is copied to OUT.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Update TxnDetail after a telegram response.
 * 
 * IN-Header: "DetailUnitId" (or "detailUnitId"), "ProcStatus", "FileContent", "FileName", "hostResult"<br>
 * OUT-Body: IN-Body
 *
 */
@Component
public class UpdateTxnDetailAfterTelegramResponseProcess extends BaseProcess {
	@Autowired
	private TxnDetailService txnDetailService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		String detailUnitId = exchange.getIn().getHeader("DetailUnitId",String.class);
		String procStatus = exchange.getIn().getHeader("ProcStatus",String.class);
		String fileContent = exchange.getIn().getHeader("FileContent",String.class);
		String fileName = exchange.getIn().getHeader("FileName",String.class);
		String hostResult = exchange.getIn().getHeader("hostResult",String.class);
		// The capitalised header wins, and the lower-case spelling is used only when it is absent.
		if(detailUnitId == null) {
			detailUnitId = exchange.getIn().getHeader("detailUnitId",String.class);
		}
		// Unit id and status are required, so if either is missing a FEDIRuntimeException is
		// thrown before any update and the body is not copied; file name, content and host result
		// may be null and are passed on as they are.
		if(detailUnitId == null || procStatus == null) {
			logger.error("Invalid value: detailUnitId={}, procStatus={}", detailUnitId,procStatus);
			throw new FEDIRuntimeException("Invalid value!");
		} else {
			logger.info("Updating the the TxnDetail: detailUnitId={}, fileName={}, procStatus={}, hostResult={}, fileContent=[{}]", detailUnitId,fileName,procStatus,hostResult,fileContent);
			this.txnDetailService.updateFileContent(detailUnitId, fileName, fileContent, procStatus, hostResult);
			exchange.getOut().setBody(exchange.getIn().getBody());
		}
		
	}

}
