/*
 * Diagnostic step that changes nothing in the data. It logs the in and out bodies and reports
 * whether the in body is a List or a Map.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.stereotype.ControlObject;

import java.util.List;
import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class HostRequestProcess extends BaseProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		Object body = exchange.getIn().getBody();
		// The out body is read for the log only.
		Object bodyOut = exchange.getOut().getBody();
		
		logger.info(new StringBuilder("body=").append(body));
		logger.info(new StringBuilder("bodyOut=").append(bodyOut));
		
		if(body instanceof List) {
			logger.info("body instanceof List");
		}
		
		if(body instanceof Map) {
			logger.info("body instanceof Map");
		}
		
	}

}
