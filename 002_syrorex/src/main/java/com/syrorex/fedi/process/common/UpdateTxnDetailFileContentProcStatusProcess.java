/*
 * Updates a TxnDetail record from headers, choosing which TxnDetailService call to make from which
 * of FileContent, ProcStatus and merrcode are present, and then copies the IN body to OUT.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Update TxnDetail.
 * 
 * IN-Header: "DetailUnitId" (or "detailUnitId")<br>
 *            "ProcStatus"<br>
 *            "merrcode"<br>
 *            "FileContent"<br>
 * OUT-Body: IN-Body
 *
 */
@Component
public class UpdateTxnDetailFileContentProcStatusProcess extends BaseProcess {
	@Autowired
	private TxnDetailService txnDetailService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		String detailUnitId = exchange.getIn().getHeader("DetailUnitId",String.class);
		if(detailUnitId == null) {
			detailUnitId = exchange.getIn().getHeader("detailUnitId",String.class);
		}
		// Without a unit id nothing is updated, and the method returns before the OUT body is set.
		if(detailUnitId == null) {
			logger.error("Ignoring null DetailUnitId!");
			return;
		}
		String procStatus = exchange.getIn().getHeader("ProcStatus",String.class);
		String merrcode = exchange.getIn().getHeader("merrcode",String.class);
		String fileContent = exchange.getIn().getHeader("FileContent",String.class);
		logger.info("Updating TxnDetail[{}], procStatus=[{}], merrcode=[{}], fileContent=[{}]", detailUnitId,procStatus,merrcode,fileContent);
		// When content is present, merrcode is ignored: either the content alone or the content
		// with the status is written.
		if(fileContent != null) {
			if(procStatus == null) {
				this.txnDetailService.updateFileContent(detailUnitId, fileContent);
				logger.info("Updated TxnDetail [{}]", detailUnitId);
			} else {
				this.txnDetailService.updateFileContent(detailUnitId, fileContent, procStatus);
				logger.info("Updated TxnDetail [{}]", detailUnitId);
			}
		} else {
			// Without content, either the status alone or the status with merrcode is written;
			// with neither content nor status no update is made, yet the body is still passed on.
			if(procStatus != null) {
				if(merrcode == null) {
					this.txnDetailService.updateProcStatus(detailUnitId, procStatus);
					logger.info("Updated TxnDetail [{}]", detailUnitId);					
				} else {
					logger.info("Updating TxnDetail [{}], ProcStatus=[{}], merrcode=[{}]", detailUnitId,procStatus,merrcode);
					this.txnDetailService.updateProcStatus(detailUnitId, procStatus, merrcode);
					logger.info("Updated TxnDetail [{}]", detailUnitId);					
				}
			}
		}
		exchange.getOut().setBody(exchange.getIn().getBody());
		
	}

}
