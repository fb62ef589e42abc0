/*
 * Calls the forward-customer service's pack-pending update for the EDI qual in header
 * VAB_EDI_QUAL, logging the returned count when it is positive.
 */
package com.syrorex.fedi.process.fwd;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.forward.ForwardCustomerService;

import org.apache.camel.Exchange;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.stereotype.Component;

/**
 * 將待打包的 Inchg 更新為 pack pending (P) 狀態
 * 
 *
 */
@Component
public class UpdateInchgPackPendingCustomerProcess extends BaseProcess {
	@Autowired
	protected ForwardCustomerService forwardCustomerService;
	
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		String vabEdiQual = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
		// Every failure is swallowed so the route goes on: lock conflicts (deadlock loser or lock
		// acquisition) are skipped silently, and anything else is only logged as a warning.
		try {
			int result = forwardCustomerService.updateInchgPackPendingCustomer(vabEdiQual);
			if(result > 0) {
				logger.info("Found " + result + " interchange(s) in the Inchg for packing. Transit forwardStatus to pack pending (P).");
			}
		} catch (DeadlockLoserDataAccessException e) {
			// 鎖定衝突時略過
		} catch (LockAcquisitionException e1) {
			// 鎖定衝突時略過
		} catch (Throwable t) {
			logger.warn(t.getMessage(), t);
		}
	}
}
