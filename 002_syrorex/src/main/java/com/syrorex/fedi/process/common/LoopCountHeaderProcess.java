/*
 * Processor that sets a loop header to the number of batch.size batches needed to cover
 * IN_PROCGRESS_SIZE items.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class LoopCountHeaderProcess extends BaseProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
        double batchSize = 0;
        try {
        	// A missing or unparsable batch.size leaves 0, which yields loop 0.
        	batchSize = Double.parseDouble((String) exchange.getIn().getHeader("batch.size"));        	
        } catch (Exception e) {
        	// ignore
        }
        
        if (logger.isDebugEnabled()) logger.debug("IN_PROCGRESS_SIZE="+exchange.getIn().getHeader("IN_PROCGRESS_SIZE").getClass().getName());
        // IN_PROCGRESS_SIZE must be present as an Integer, otherwise the cast or the unboxing
        // throws.
        double inProgressSize =  (double)(int) (Integer) exchange.getIn().getHeader("IN_PROCGRESS_SIZE") ;

        if (logger.isDebugEnabled()) logger.debug("batch.size=" + batchSize);
        if (logger.isDebugEnabled()) logger.debug("IN_PROCGRESS_SIZE=" + inProgressSize);

        int loop = 0;
        if (batchSize > 0) {
        	double quotient = inProgressSize / batchSize;
        	if (logger.isDebugEnabled()) logger.debug("inProgressSize / batchSize=" + quotient);
        	// An item count of zero or less keeps loop at 0.
        	if (inProgressSize > 0)
        		loop = new Double(Math.ceil(quotient)).intValue();
            if (logger.isDebugEnabled()) logger.debug("loop=" + loop);
        }
        exchange.getOut().setHeader("loop", loop);

	}

}
