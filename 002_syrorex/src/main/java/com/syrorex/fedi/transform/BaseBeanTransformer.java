/*
 * transform reads the inbound body of the Camel exchange and returns at once if it is null.
 * Otherwise it logs the body's class name and passes the body to transformMap as a map of strings.
 */
package com.syrorex.fedi.transform;

import java.util.List;
import java.util.Map;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

public class BaseBeanTransformer {

    private static final Logger logger = Logger.getLogger(BaseBeanTransformer.class);

    @SuppressWarnings("unchecked")
    public void transform(Exchange exchange) {

        Object obj = exchange.getIn().getBody();

        if (obj == null) {
            return;
        }

        logger.info("body=" + obj.getClass().getName());

        // For a list body only the first element is used, so the list must not be empty.
        if (obj instanceof List) {
            transformMap((Map<String, String>) ((List) obj).get(0));
        } else if (obj instanceof Map) {
            transformMap((Map<String, String>) obj);
        }

    }

    private void transformMap(Map<String, String> dataMap) {
    }

}
