/*
 * Looks up the forward count for the log id in header sLogId and puts it on the out message as
 * header FORWARD_COUNT, carrying the in body over unchanged.
 */
package com.syrorex.fedi.process.fwd;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.InchgService;
import com.syrorex.stereotype.ControlObject;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class GetForwardCountProcess extends BaseProcess {
	@Autowired
	protected InchgService inchgService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		String sLogId = exchange.getIn().getHeader("sLogId", String.class);
		int forwardCount = inchgService.queryInchgsForwardCount(sLogId);
		exchange.getOut().setHeader("FORWARD_COUNT", forwardCount);
		// Copies the body to the out message so the next step still receives it.
		exchange.getOut().setBody(exchange.getIn().getBody());
	}

}
