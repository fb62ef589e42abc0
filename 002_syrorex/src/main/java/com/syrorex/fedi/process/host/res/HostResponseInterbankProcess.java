/*
 * Spring-managed processor for interbank host responses that overrides doProcess from
 * HostResponseProcess to hand the thirteen response values to HostResponseInterbankService. Its
 * process only defers to the parent. ConvertDerrcodeHostResponseInterbankProcess subclasses it and
 * replaces just this service call.
 */
package com.syrorex.fedi.process.host.res;

import com.syrorex.fedi.process.host.HostResponseProcess;
import com.syrorex.fedi.service.host.res.HostResponseInterbankService;
import com.syrorex.stereotype.ControlObject;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class HostResponseInterbankProcess extends HostResponseProcess {
	
	@Autowired
	private HostResponseInterbankService hostResponseInterbankService;

	public HostResponseInterbankProcess(){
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
		// Values pass straight through in declaration order, with no checks or conversion.
		hostResponseInterbankService.doService(msgType, ediId, stan, aekDate, bankId, pcode, hostResult, fee, cleardate, rmtFlag, filename, fileContent, refundRemittanceDefaultDerrcode);
	}
}
