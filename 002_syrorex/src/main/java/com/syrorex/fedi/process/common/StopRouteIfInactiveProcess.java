/*
 * Starts or stops a route chosen by headers. STOP_ROUTE_PARAMETER_NAME names a further header
 * whose value is compared with STOP_ROUTE_ACTIVE_VALUE, and the route named in STOP_ROUTE_ID is
 * started on a match and stopped otherwise.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * Stops a route if the named parameter header differs from the active value, otherwise starts it.
 * 
 */
@Component
public class StopRouteIfInactiveProcess extends BaseProcess {
	public static final String HEADER_NAME_STOP_ROUTE_PARAMETER_NAME = "STOP_ROUTE_PARAMETER_NAME";
	public static final String HEADER_NAME_STOP_ROUTE_ACTIVE_VALUE = "STOP_ROUTE_ACTIVE_VALUE";
	public static final String HEADER_NAME_STOP_ROUTE_ID = "STOP_ROUTE_ID";

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		// The body is copied first so that every early return below still passes it on.
		exchange.getOut().setBody(exchange.getIn().getBody());
		String stopRouteParameterName = exchange.getIn().getHeader(HEADER_NAME_STOP_ROUTE_PARAMETER_NAME,String.class);
		if(stopRouteParameterName == null) {
			return;
		}
		String stopRouteActiveValue = exchange.getIn().getHeader(HEADER_NAME_STOP_ROUTE_ACTIVE_VALUE,String.class);
		if(stopRouteActiveValue == null) {
			return;
		}
		String stopRouteId = exchange.getIn().getHeader(HEADER_NAME_STOP_ROUTE_ID,String.class);
		if(stopRouteId == null) {
			return;
		}
		String stopRouteParameter = exchange.getIn().getHeader(stopRouteParameterName, String.class);
		if(stopRouteParameter == null) {
			return;
		}
		// Example: with parameter name "mode" and active value "ON", a header mode="OFF" stops the
		// route and mode="ON" starts it; if any of the four headers is missing, the route is left
		// as it is.
		if(!stopRouteActiveValue.equals(stopRouteParameter)) {
			exchange.getContext().stopRoute(stopRouteId);
		} else {
			exchange.getContext().startRoute(stopRouteId);
		}
	}
}
