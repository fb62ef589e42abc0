/*
 * Marks as pending every host request that the service selects with a clear date bound taken from
 * the TRADE_DATE header. It logs the count when it is above zero and swallows every failure.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.host.HostRequestService;
import com.syrorex.stereotype.ControlObject;

import org.apache.camel.Exchange;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class HostRequestUpdateTxnDetail24hProcess extends BaseProcess {
	
	@Autowired
	private HostRequestService hostRequestService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		// This step uses TRADE_DATE as the bound, whereas the non-24h step uses the today header.
		String clearDateLessThan = exchange.getIn().getHeader("TRADE_DATE", String.class);

		if(logger.isTraceEnabled()) {
			logger.trace(new StringBuilder("clearDateLessThan (TRADE_DATE)=").append(clearDateLessThan));
		}

			
		// Deadlock, lock-acquisition and any other Throwable are all caught without logging. The
		// route carries on, and the update simply does not happen on that run.
		try {
			int result = hostRequestService.updateTxnDetailHostRequestPending(clearDateLessThan);
			if(result > 0) {
				logger.info(new StringBuilder("Found ").append(result).append(" host request(s) in the TxnDetail. Transit proStatus to pending."));
			}
		}
		catch(DeadlockLoserDataAccessException e) {
			// ignore
		}
		catch(LockAcquisitionException e) {
			// ignore
		}
		catch(Throwable e) {
			// ignore
		}
	}

}
