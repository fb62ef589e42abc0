/*
 * Base Camel processor that copies every inbound header onto the out message, so subclasses
 * calling super.process keep their headers when they set an out body.
 */
package com.syrorex.fedi.process;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BaseProcess implements Processor {
    protected Logger logger = LogManager.getLogger();

    @Override
    public void process(Exchange exchange) throws Exception {
        exchange.getOut().setHeaders(exchange.getIn().getHeaders());
    }

}
