/*
 * Supplies command code 20 to the route control inherited from AbstractControlCamelRouteProcess;
 * process only delegates to the superclass.
 */
package com.syrorex.fedi.process.common;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class StartCamelRouteProcess extends AbstractControlCamelRouteProcess {
	@Override
	public void process(Exchange exchange) throws Exception {	
		super.process(exchange);
	}
	@Override
	protected int commanndCode() {
		return 20;
	}
}
