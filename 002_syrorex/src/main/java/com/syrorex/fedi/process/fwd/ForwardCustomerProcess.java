/*
 * Reads the output directory, EDI qual, batch size, day string and app type from the exchange
 * headers and hands them to the forward-customer service, which does the forwarding work.
 */
package com.syrorex.fedi.process.fwd;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.forward.ForwardCustomerService;
import com.syrorex.stereotype.ControlObject;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class ForwardCustomerProcess extends BaseProcess {
	@Autowired
	private ForwardCustomerService forwardCustomerService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		// output directory
		String outputDir = exchange.getIn().getHeader("OUTPUT_DIRECTORY", String.class);
		String ediQual = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
		// batch.size must be present: the header is unboxed to int, so a missing value throws
		// NullPointerException before the service is called.
		int fetchSize = exchange.getIn().getHeader("batch.size", Integer.class);

		String today = exchange.getIn().getHeader("today", String.class);
		
		String appType = exchange.getIn().getHeader("RLOGID_appType", String.class);


		forwardCustomerService.forwardCustomer(outputDir, ediQual, fetchSize, today, appType);
	}
}
