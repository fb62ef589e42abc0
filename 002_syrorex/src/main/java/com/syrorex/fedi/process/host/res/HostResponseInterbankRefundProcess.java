/*
 * Spring-managed processor for interbank refund host responses that overrides doProcess from
 * HostResponseProcess to pass the thirteen response values to HostResponseInterbankRefundService.
 * Its process override adds nothing to the parent's. The values include
 * refundRemittanceDefaultDerrcode, which is forwarded like the rest.
 */
package com.syrorex.fedi.process.host.res;

import com.syrorex.fedi.process.host.HostResponseProcess;
import com.syrorex.fedi.service.host.res.HostResponseInterbankRefundService;
import com.syrorex.stereotype.ControlObject;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class HostResponseInterbankRefundProcess extends HostResponseProcess {
	
	@Autowired
	private HostResponseInterbankRefundService hostResponseInterbankRefundService;
	
	public HostResponseInterbankRefundProcess(){
		super();
	}

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	}

	@Override
	protected void doProcess(String msgType, String ediId, String stan,
			String aekDate, String bankId, String pcode, String hostResult, int fee,
			String cleardate, String rmtFlag, String filename,
			String fileContent, String refundRemittanceDefaultDerrcode) {
		// Every argument is forwarded unchanged and in order, so null or empty values are left to
		// the service.
		hostResponseInterbankRefundService.doService(msgType, ediId, stan, aekDate, bankId, pcode, hostResult, fee, cleardate, rmtFlag, filename, fileContent, refundRemittanceDefaultDerrcode);
	}
}
