/*
 * Processor that copies the inbound body into the BODY_IN_HEADER header and also keeps it as the
 * out body, for PlaceHeaderIntoBodyProcess to restore later.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class PlaceBodyIntoHeaderProcess extends BaseProcess {
    public static final String HEADER_NAME = "BODY_IN_HEADER";

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        Object body = exchange.getIn().getBody();

        // A null body sets no header, so any earlier BODY_IN_HEADER value copied from the inbound
        // headers is kept.
        if (body != null) {
            exchange.getOut().setHeader(HEADER_NAME, body);
        }
        exchange.getOut().setBody(body);
    }
}
