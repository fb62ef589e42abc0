/*
 * Describes one route by id, name, status and context id, and orders instances by route id so
 * lists of them can be sorted.
 */
package com.syrorex.fedi.camel;

import java.io.Serializable;

public class CamelRouteStatus implements Serializable, Comparable<CamelRouteStatus> {

	private static final long serialVersionUID = -1815602612171841867L;

	private String routeId;

	private String routeName;

	private String routeStatus;

	private String contextId;

	/**
	 * routeStatus is a plain String; these constants, each equal to its own name, are offered
	 * values, but the setter accepts any string.
	 */
	public static final String CAMEL_ROUTE_STATUS_STARTING = "CAMEL_ROUTE_STATUS_STARTING";

	public static final String CAMEL_ROUTE_STATUS_STARTED = "CAMEL_ROUTE_STATUS_STARTED";

	public static final String CAMEL_ROUTE_STATUS_STOPPING = "CAMEL_ROUTE_STATUS_STOPPING";

	public static final String CAMEL_ROUTE_STATUS_STOPED = "CAMEL_ROUTE_STATUS_STOPED";

	public static final String CAMEL_ROUTE_STATUS_SUSPENDING = "CAMEL_ROUTE_STATUS_SUSPENDING";

	public static final String CAMEL_ROUTE_STATUS_SUSPENDED = "CAMEL_ROUTE_STATUS_SUSPENDED";

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setRouteStatus(String routeStatus) {
		this.routeStatus = routeStatus;
	}

	public String getRouteStatus() {
		return routeStatus;
	}

	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	// Ordered by route id; routes without an id sort first
	@Override
	public int compareTo(CamelRouteStatus o) {
		// A null argument returns -1, placing this object before it.
		if (o == null) {
			return -1;
		}
		if (routeId == null) {
			if (o.getRouteId() == null) {
				return 0;
			}
			return -1;
		}
		if (o.getRouteId() == null) {
			return 1;
		}
		// String.compareTo is lexicographic, so id "r10" sorts before "r2". Only routeId is
		// compared, so statuses sharing an id but differing in status compare as 0.
		return routeId.compareTo(o.getRouteId());
	}

}
