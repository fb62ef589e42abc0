/*
 * Moves waiting interchanges into pack pending. The FISC_EDI_ID, FISC_EDI_QUAL and VAB_EDI_QUAL
 * headers go to packService.updateInchgPackPending, and a positive update count is logged.
 */
package com.syrorex.fedi.process.pack;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.pack.PackService;

import org.apache.camel.Exchange;
import org.hibernate.exception.LockAcquisitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.stereotype.Component;

@Component
public class UpdateInchgPackPendingProcess extends BaseProcess {

	@Autowired
	protected PackService packService;

	@Override
	public void process(final Exchange exchange) throws Exception {
		super.process(exchange);
		String fiscEdiId = exchange.getIn().getHeader("FISC_EDI_ID", String.class);
		String fiscEdiQual = exchange.getIn().getHeader("FISC_EDI_QUAL", String.class);
		String vabEdiQual = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
		
		try{
			int result = packService.updateInchgPackPending(fiscEdiId, fiscEdiQual, vabEdiQual);
			if(result > 0) logger.info("Found "+result+" interchange(s) in the Inchg for packing. Transit forwardStatus to pack pending (P).");
		}catch(DeadlockLoserDataAccessException ex){
			// lock contention is silently ignored
		}catch(LockAcquisitionException ex){
			// lock contention is silently ignored
		}catch(Throwable t){
			// Any other failure, including Errors, is logged as a warning with its stack trace and
			// then swallowed, so the route continues. The two lock catches must stay before this
			// one, because Java rejects a catch for a subclass after a catch for its superclass.
			logger.warn(t.getMessage(), t);
		}
	}

}
