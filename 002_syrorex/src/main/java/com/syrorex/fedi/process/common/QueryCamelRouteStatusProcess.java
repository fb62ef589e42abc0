/*
 * Builds a status report for Camel routes. The incoming QueryCamelRouteStatus names the wanted
 * route ids, and a fresh one is used if the body is absent. Every route definition in every
 * CamelContext of the main FediRun instance is checked against that list, and addStatus records
 * each match. The resulting id list and status list are sorted, logged, written back into the same
 * query object and returned as the OUT body.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.camel.CamelRouteStatus;
import com.syrorex.fedi.camel.QueryCamelRouteStatus;
import com.syrorex.fedi.main.FediRun;
import com.syrorex.fedi.process.BaseProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.ServiceStatus;
import org.apache.camel.model.RouteDefinition;
import org.springframework.stereotype.Component;

/**
 * Query Camel Routes' statues.
 * 
 * IN-Body: QueryCamelRouteStatus<br>
 * OUT-Body: QueryCamelRouteStatus<br>
 * 
 */
@Component
public class QueryCamelRouteStatusProcess extends BaseProcess {
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		QueryCamelRouteStatus query = exchange.getIn().getBody(QueryCamelRouteStatus.class);

		// A missing body or a null or empty id list sets fetchAll, so an empty request returns
		// every route rather than none.
		boolean fetchAll = false;
		if(query == null) {
			query = new QueryCamelRouteStatus();
			fetchAll = true;
		} else if(query.getCamelRouteIdList() == null || query.getCamelRouteIdList().size() < 1) {
			fetchAll = true;
		}
		List<String> camelRouteIdList = new ArrayList<String>(100);
		List<CamelRouteStatus> camelRouteStatusList = new ArrayList<CamelRouteStatus>(100);
		
		// A route id present in several contexts gives one entry per context, while duplicate ids
		// in the request give only one entry, because the loop runs over definitions, not over
		// requested ids.
		for(CamelContext camelContext:FediRun.getMainInstance().getCamelContexts()) {
			for(RouteDefinition routeDefinition:camelContext.getRouteDefinitions()) {
				if(fetchAll) {
					addStatus(camelContext, routeDefinition,camelRouteIdList,camelRouteStatusList);
				} else if(fetchIt(query.getCamelRouteIdList(),routeDefinition.getId())) {
					addStatus(camelContext, routeDefinition,camelRouteIdList,camelRouteStatusList);					
				}
			}
		}
		// Each list is sorted on its own, so the id list ends up in plain string order and
		// Collections.sort relies on CamelRouteStatus being Comparable.
		Collections.sort(camelRouteIdList);
		Collections.sort(camelRouteStatusList);
		if(logger.isDebugEnabled()) {
			for(CamelRouteStatus ls:camelRouteStatusList) {
				logger.debug(new StringBuilder(ls.getRouteId()).append(":").append(ls.getRouteStatus()));
			}		
		}
		query.setCamelRouteIdList(camelRouteIdList);
		query.setCamelRouteStatusList(camelRouteStatusList);
		logger.info(new StringBuilder("Return ").append(camelRouteStatusList.size()).append(" route status"));
		exchange.getOut().setBody(query);
		
	}
	/**
	 * Appends the route id, plus a record with the context name, route id, description text and
	 * converted status; the caller ignores the returned record.
	 */
	private CamelRouteStatus addStatus(CamelContext camelContext,RouteDefinition routeDefinition,List<String> camelRouteIdList,List<CamelRouteStatus> camelRouteStatusList) {
		camelRouteIdList.add(routeDefinition.getId());
		CamelRouteStatus i = new CamelRouteStatus();
		i.setContextId(camelContext.getName());
		i.setRouteId(routeDefinition.getId());
		i.setRouteName(routeDefinition.getDescriptionText());
		ServiceStatus serviceStatus = camelContext.getRouteStatus(routeDefinition.getId());
		i.setRouteStatus(QueryCamelRouteStatusProcess.this.convertRouteStausFromServiceStatus(serviceStatus));
		camelRouteStatusList.add(i);
		return i;
	}
	/**
	 * Tests the phases in the order below; null input, or a state matching none of the six checks,
	 * yields null.
	 */
	public String convertRouteStausFromServiceStatus(ServiceStatus serviceStatus) {
		if(serviceStatus == null) {
			return null;
		} else if(serviceStatus.isStarting()) {
			return "CAMEL_ROUTE_STATUS_STARTING";
		} else if(serviceStatus.isStarted()) {
			return "CAMEL_ROUTE_STATUS_STARTED";
		} else if(serviceStatus.isStopping()) {
			return "CAMEL_ROUTE_STATUS_STOPPING";
		} else if(serviceStatus.isStopped()) {
			return "CAMEL_ROUTE_STATUS_STOPED";
		} else if(serviceStatus.isSuspending()) {
			return "CAMEL_ROUTE_STATUS_SUSPENDING";			
		} else if(serviceStatus.isSuspended()) {
			return "CAMEL_ROUTE_STATUS_SUSPENDED";			
		}
		return null;
	}
	/**
	 * Exact, case-sensitive linear search of the requested ids.
	 */
	private boolean fetchIt(List<String> camelRouteIdList,String routeId) {
		for(String id:camelRouteIdList) {
			if(routeId.equals(id)) {
				return true;
			}
		}
		return false;
	}
}
