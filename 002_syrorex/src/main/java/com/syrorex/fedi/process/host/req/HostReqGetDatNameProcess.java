/*
 * Copies four tm columns from the row map into out headers, to be used later when naming a new dat
 * file. The body passes through unchanged.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.TxnDetailService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HostReqGetDatNameProcess extends BaseProcess {
	
	@Autowired
	private TxnDetailService txnDetailService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);

	
		Object body = exchange.getIn().getBody();		
		Map map = (Map) body;
		
		//設定新dat檔檔名用的startdatetime, pcode, vabid, stan
		exchange.getOut().setHeader("tmSTARTDATETIME", map.get("tmSTARTDATETIME"));
		exchange.getOut().setHeader("tmPCODE", map.get("tmPCODE"));
		exchange.getOut().setHeader("tmVabId", map.get("tmVabId"));
		exchange.getOut().setHeader("tmStan", map.get("tmStan"));
		
		// The same body object is set on the out message, so the next step still receives the row
		// map.
		exchange.getOut().setBody(body);
		
	}
}
