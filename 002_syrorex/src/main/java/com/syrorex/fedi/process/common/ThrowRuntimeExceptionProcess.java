/*
 * Copies the IN body to OUT and then throws a RuntimeException, so every exchange passing through
 * ends in that exception.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * Throw a RuntimeException.
 *
 */
@Component
public class ThrowRuntimeExceptionProcess extends BaseProcess {
	
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		exchange.getOut().setBody(exchange.getIn().getBody());
		throw new RuntimeException("This is a RuntimeException!");
	}

}
