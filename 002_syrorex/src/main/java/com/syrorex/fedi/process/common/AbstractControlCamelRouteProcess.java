/*
 * Base processor that stops, starts or suspends Camel routes as directed by a CamelRouteCommand
 * body, with each subclass choosing the action by returning a COMMAND_CODE constant from
 * commanndCode. process refuses any command whose route id is in NONSTOP. Otherwise doCommand
 * finds each CamelContext in the running Main whose name matches the command's context id and
 * applies the action to one route or to every route definition. The resulting string, OK or an
 * error message, becomes the out body.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.camel.CamelRouteCommand;
import com.syrorex.fedi.main.FediRun;
import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.model.RouteDefinition;
import org.springframework.stereotype.Component;

@Component
public abstract class AbstractControlCamelRouteProcess extends BaseProcess {

    public static final String OK = "OK";

    /**
     * Route ids that process refuses to act on and that whole-context stop or suspend skip; a
     * whole-context start still reaches them.
     */
    public static final String[] NONSTOP = {"camelAdmin-queryRouteStatusRoute",
        "camelAdmin-startCamelRoute",
        "camelAdmin-stopCamelRoute",
        "camelAdmin-suspendCamelRoute"};

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);
        CamelRouteCommand routeCmd = exchange.getIn().getBody(CamelRouteCommand.class);
        String stopRouteId = routeCmd.getRouteId();

        String reuslt = null;
        // The check uses the command's route id even when the command affects the whole context.
        // For example, routeId camelAdmin-stopCamelRoute yields the error text ending in that id,
        // whatever the action.
        if (isNonStop(stopRouteId)) {
            reuslt = new StringBuilder("錯誤: 不允許停止 ").append(stopRouteId).toString();
        } else {
            reuslt = doCommand(routeCmd);
        }

        exchange.getOut().setBody(reuslt);
    }

    protected abstract int commanndCode();

    protected void controlWholeCamelContext(CamelContext camelContext) throws Throwable {
        controlWholeCamelContextByRoutes(camelContext);
    }

    private void controlWholeCamelContextByRoutes(CamelContext camelContext) throws Throwable {
        for (RouteDefinition routeDefinition : camelContext.getRouteDefinitions()) {
            // Start touches every route, while stop and suspend skip NONSTOP routes. For example,
            // with routes a and camelAdmin-startCamelRoute, suspend acts only on a.
            if (this.commanndCode() != COMMAND_CODE_START_ROUTE && isNonStop(routeDefinition.getId())) {
                continue;
            }
            controlRoute(camelContext, routeDefinition.getId());
        }
    }

    protected void controlRoute(CamelContext camelContext, String routeId) throws Throwable {
        // A code other than the three constants matches no case, so nothing happens and doCommand
        // still reports OK.
        switch (this.commanndCode()) {
            case COMMAND_CODE_STOP_ROUTE:
                camelContext.stopRoute(routeId);
                break;
            case COMMAND_CODE_START_ROUTE:
                camelContext.startRoute(routeId);
                break;
            case COMMAND_CODE_SUSPEND_ROUTE:
                camelContext.suspendRoute(routeId);
                break;
        }
    }

    /**
     *
     * @param routeCmd
     * @return String reuslt
     */
    protected String doCommand(CamelRouteCommand routeCmd) {
        String reuslt = null;
        try {
            // Every context whose name matches is acted on; if none matches, reuslt stays null and
            // that null becomes the out body.
            for (CamelContext camelContext : FediRun.getMainInstance().getCamelContexts()) {
                if (camelContext.getName().equals(routeCmd.getContextId())) {
                    if (routeCmd.isEffectAllRoutesInCamelContext()) {
                        this.controlWholeCamelContext(camelContext);
                    } else {
                        this.controlRoute(camelContext, routeCmd.getRouteId());
                    }
                    reuslt = OK;
                }
            }
        } catch (Throwable t) {
            // Any failure is turned into the error prefix plus the throwable's message instead of
            // propagating out of the processor.
            reuslt = new StringBuilder("錯誤: ").append(t.getMessage()).toString();
        }
        return reuslt;
    }

    private boolean isNonStop(String stopRouteId) {
        boolean isNonStop = false;
        for (String id : NONSTOP) {
            if (id.equals(stopRouteId)) {
                isNonStop = true;
                break;
            }
        }
        return isNonStop;
    }
    /**
     * Action codes returned by commanndCode and switched on in controlRoute; only the fact that
     * they differ matters here.
     */
    protected static final int COMMAND_CODE_STOP_ROUTE = 10;
    protected static final int COMMAND_CODE_START_ROUTE = 20;
    protected static final int COMMAND_CODE_SUSPEND_ROUTE = 30;

}
