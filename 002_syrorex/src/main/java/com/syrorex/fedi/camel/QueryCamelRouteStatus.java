/*
 * Carries route status objects and route ids together as two lists, both null until set.
 */
package com.syrorex.fedi.camel;

import java.io.Serializable;
import java.util.List;

public class QueryCamelRouteStatus implements Serializable {

	private static final long serialVersionUID = -8203165350069048096L;

	private List<CamelRouteStatus> camelRouteStatusList;

	private List<String> camelRouteIdList;

	public List<CamelRouteStatus> getCamelRouteStatusList() {
		// The getter returns the stored list itself, so a caller's edits to it change this object.
		return camelRouteStatusList;
	}

	public void setCamelRouteStatusList(List<CamelRouteStatus> camelRouteStatusList) {
		this.camelRouteStatusList = camelRouteStatusList;
	}

	public List<String> getCamelRouteIdList() {
		return camelRouteIdList;
	}

	public void setCamelRouteIdList(List<String> camelRouteIdList) {
		this.camelRouteIdList = camelRouteIdList;
	}

}
