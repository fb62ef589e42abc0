/*
 * Extends a route status with one flag, false by default, so a command also carries routeId,
 * routeStatus, contextId and the ordering by routeId.
 */
package com.syrorex.fedi.camel;

public class CamelRouteCommand extends CamelRouteStatus {

	private static final long serialVersionUID = 6596294003051686268L;

	private boolean effectAllRoutesInCamelContext;

	public boolean isEffectAllRoutesInCamelContext() {
		return effectAllRoutesInCamelContext;
	}

	public void setEffectAllRoutesInCamelContext(boolean effectAllRoutesInCamelContext) {
		this.effectAllRoutesInCamelContext = effectAllRoutesInCamelContext;
	}

}
