/*
 * Sends requests to the FEDI.CAMEL_ADMIN JMS queues through a ProducerTemplate, then checks the
 * replies and the route states against the injected CamelContext, whose id is fedi. joinFediRun
 * makes FediRun.getMainInstance non-null once per JVM by starting a Main around the test's Spring
 * context and putting it into FediRun's private static instance field.
 */
package com.syrorex.fedi.process.common;

import static org.junit.Assert.assertEquals;

import com.syrorex.fedi.camel.CamelRouteCommand;
import com.syrorex.fedi.camel.CamelRouteStatus;
import com.syrorex.fedi.camel.QueryCamelRouteStatus;
import com.syrorex.fedi.main.FediRun;
import com.syrorex.fedi.test.SpringJunit4Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.camel.CamelContext;
import org.apache.camel.ProducerTemplate;
import org.apache.camel.Route;
import org.apache.camel.spring.Main;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.AbstractApplicationContext;

/**
 * The admin console's route-control queues.
 */
public class CamelRouteControlTest extends SpringJunit4Test {

	@Autowired
	private CamelContext camelContext;

	private ProducerTemplate template;

	@Before
	public void joinFediRun() throws Exception {
		// the route-control processes reach the Camel contexts through FediRun's Main, as in the running server
		if (FediRun.getMainInstance() == null) {
			Main main = new Main();
			main.setApplicationContext((AbstractApplicationContext) getApplicationContext());
			main.start();
			// set(null, main) works because the field is static; later tests find it set and skip
			// this block, so one Main serves them all.
			Field instance = FediRun.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, main);
		}
		template = camelContext.createProducerTemplate();
	}

	@Test
	public void queryReturnsEveryRouteWithItsStatus() {
		QueryCamelRouteStatus result = template.requestBody("jms:queue:FEDI.CAMEL_ADMIN.QUERY_ROUTE_STATUS",
				new QueryCamelRouteStatus(), QueryCamelRouteStatus.class);

		// Expected list: every route id of the context, sorted, since the reply's list is compared
		// with equals and so must match in order.
		List<String> routeIds = new ArrayList<String>();
		for (Route route : camelContext.getRoutes()) {
			routeIds.add(route.getId());
		}
		java.util.Collections.sort(routeIds);
		assertEquals(routeIds, result.getCamelRouteIdList());
		for (CamelRouteStatus status : result.getCamelRouteStatusList()) {
			assertEquals("fedi", status.getContextId());
			// Each reported status must agree with the context: the STARTED constant when the
			// route is started, otherwise the STOPED constant, with the route id as the failure
			// message.
			assertEquals(status.getRouteId(), camelContext.getRouteStatus(status.getRouteId()).isStarted()
					? CamelRouteStatus.CAMEL_ROUTE_STATUS_STARTED : CamelRouteStatus.CAMEL_ROUTE_STATUS_STOPED,
					status.getRouteStatus());
		}
		// an empty body fetches them all as well
		assertEquals(routeIds, template.requestBody("jms:queue:FEDI.CAMEL_ADMIN.QUERY_ROUTE_STATUS", "",
				QueryCamelRouteStatus.class).getCamelRouteIdList());
	}

	@Test
	public void stopsAndStartsAFlowRouteButNoAdminRoute() {
		String flowRoute = "forwardCustomerRoute";
		// requestBody waits for the reply, so the route state can be checked right after it.
		assertEquals("OK", template.requestBody("jms:queue:FEDI.CAMEL_ADMIN.STOP_ROUTE", command(flowRoute), String.class));
		assertEquals(true, camelContext.getRouteStatus(flowRoute).isStopped());
		assertEquals("OK", template.requestBody("jms:queue:FEDI.CAMEL_ADMIN.START_ROUTE", command(flowRoute), String.class));
		assertEquals(true, camelContext.getRouteStatus(flowRoute).isStarted());

		// For an admin route the reply is this error text instead of OK, and the next line expects
		// the route still started.
		assertEquals("錯誤: 不允許停止 camelAdmin-stopCamelRoute",
				template.requestBody("jms:queue:FEDI.CAMEL_ADMIN.STOP_ROUTE", command("camelAdmin-stopCamelRoute"), String.class));
		assertEquals(true, camelContext.getRouteStatus("camelAdmin-stopCamelRoute").isStarted());
	}

	private CamelRouteCommand command(String routeId) {
		CamelRouteCommand command = new CamelRouteCommand();
		command.setContextId("fedi");
		command.setRouteId(routeId);
		return command;
	}
}
