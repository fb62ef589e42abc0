/*
 * Processor that puts the value saved in the BODY_IN_HEADER header by PlaceBodyIntoHeaderProcess
 * back as the out body.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class PlaceHeaderIntoBodyProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        Object body = exchange.getIn().getHeader(PlaceBodyIntoHeaderProcess.HEADER_NAME);
        // Without that header the out body is left unset rather than copied from the inbound
        // message.
        if (body != null) {
            exchange.getOut().setBody(body);
        }
    }
}
