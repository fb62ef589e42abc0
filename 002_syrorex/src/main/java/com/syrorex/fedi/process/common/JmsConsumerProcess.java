/*
 * Processor that pulls one message from the JMS destination named by the JMS_RECEIVE_NAME header
 * through an injected JmsTemplate and makes its payload the out body.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.FEDIRuntimeException;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.fedi.process.BaseProcess;

import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

public class JmsConsumerProcess extends BaseProcess {

    @Autowired
    private JmsTemplate jmsTemplate;

    @Override
    public void process(Exchange exchange) throws Exception {
        super.process(exchange);

        String destinationName = exchange.getIn().getHeader("JMS_RECEIVE_NAME", String.class);

        // A blank or missing destination name raises a runtime exception rather than skipping the
        // receive.
        if (StringUtil.isBlank(destinationName)) {
            throw new FEDIRuntimeException("Blank or null destination (queue) name");
        }

        // A null result means nothing was received, so the out body stays unset.
        Message msg = jmsTemplate.receive(destinationName);
        if (msg == null) {
            return;
        }

        // Text and object messages are unwrapped to their content; any other JMS type is passed on
        // as the Message itself.
        if (msg instanceof TextMessage) {
            TextMessage textMsg = (TextMessage) msg;
            exchange.getOut().setBody(textMsg.getText());
        } else if (msg instanceof ObjectMessage) {
            ObjectMessage objMsg = (ObjectMessage) msg;
            exchange.getOut().setBody(objMsg.getObject());
        } else {
            exchange.getOut().setBody(msg);
        }
    }
}
