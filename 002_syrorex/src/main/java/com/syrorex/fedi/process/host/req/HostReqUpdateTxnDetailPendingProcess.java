/*
 * Moves the detail record named by the row's DetailUnitId column to the host-request-pending
 * status. The id is exposed as an out header, and the body is passed through.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HostReqUpdateTxnDetailPendingProcess extends BaseProcess {
	
	@Autowired
	private TxnDetailService txnDetailService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);

	
		Object body = exchange.getIn().getBody();		
		Map map = (Map) body;
		String detailUnitId = (String) map.get("DetailUnitId");
		
		exchange.getOut().setHeader("DetailUnitId", detailUnitId);

		// A blank or null id is only logged as an error. The status transition below still runs
		// with that value.
		if (StringUtil.isBlank(detailUnitId)) {
			logger.error(new StringBuilder("Empty detailUnitId=").append(detailUnitId));
		}

		txnDetailService.transitProcStatusToHostRequestPending(detailUnitId);
		exchange.getOut().setBody(body);
		
	}

}
