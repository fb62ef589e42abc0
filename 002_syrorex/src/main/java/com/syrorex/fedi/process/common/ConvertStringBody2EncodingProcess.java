package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class ConvertStringBody2EncodingProcess extends BaseProcess {

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        String encoding = exchange.getIn().getHeader("ENCODING", String.class);
        if (encoding == null) {
            encoding = "MS950";
        }

        if (logger.isDebugEnabled()) logger.debug("ENCODING=" + encoding);

        String body = exchange.getIn().getBody(String.class);
        String converted = new String(body.getBytes(), encoding);
        exchange.getOut().setBody(converted);

        logger.trace(converted);
    }
}
