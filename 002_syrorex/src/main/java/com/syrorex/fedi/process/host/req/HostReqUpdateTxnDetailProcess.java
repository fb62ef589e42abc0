/*
 * Moves the detail record named by the row's DetailUnitId to the host-request status and records
 * the file name taken from the newFileName header. The id is exposed as an out header and the body
 * is passed on.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HostReqUpdateTxnDetailProcess extends BaseProcess {
	
	@Autowired
	private TxnDetailService txnDetailService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);

	
		Object body = exchange.getIn().getBody();		
		Map map = (Map) body;
		String detailUnitId = (String) map.get("DetailUnitId");
		
		String newFileName = exchange.getIn().getHeader("newFileName", String.class);
		
		// The log names H as the target status. The actual change is made by
		// transitProcStatusToHostRequest, which receives a null newFileName if that header is
		// absent.
		logger.info(new StringBuilder("Transiting TxnDetail [").append(detailUnitId).append("] ProcStatus to  ").append("H"));
		
		txnDetailService.transitProcStatusToHostRequest(detailUnitId, newFileName);
		
		// The header is set only after the transition returns, so a failing update leaves no
		// DetailUnitId header.
		exchange.getOut().setHeader("DetailUnitId", detailUnitId);

		exchange.getOut().setBody(body);
		
	}

}
