/*
 * Processor whose process only delegates to the base class, which copies the inbound headers to
 * the out message.
 */
package com.syrorex.fedi.process;

import org.apache.camel.Exchange;

public class TransformCamelSqlSpringMapToBeanProcess extends BaseProcess {

	public TransformCamelSqlSpringMapToBeanProcess() { 
    }
    
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	}
}
