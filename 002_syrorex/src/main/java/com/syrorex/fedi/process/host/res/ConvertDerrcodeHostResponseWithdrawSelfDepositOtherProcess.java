/*
 * Variant of the withdraw-self-deposit-other host-response processor that inherits process and
 * replaces only doProcess. The thirteen response values therefore go to
 * ConvertDerrcodeHostResponseWithdrawSelfDepositOtherService rather than
 * HostResponseWithdrawSelfDepositOtherService.
 */
package com.syrorex.fedi.process.host.res;

import com.syrorex.fedi.service.host.res.ConvertDerrcodeHostResponseWithdrawSelfDepositOtherService;
import com.syrorex.stereotype.ControlObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class ConvertDerrcodeHostResponseWithdrawSelfDepositOtherProcess extends HostResponseWithdrawSelfDepositOtherProcess {

	@Autowired
	private ConvertDerrcodeHostResponseWithdrawSelfDepositOtherService convertDerrcodeHostResponseWithdrawSelfDepositOtherService;
	
	/**
	 * The service field is injected by Spring after this constructor runs, so it must not be used
	 * here.
	 */
	public ConvertDerrcodeHostResponseWithdrawSelfDepositOtherProcess(){
		super();
	}

	@Override
	protected void doProcess(String msgType, String ediId, String stan,
			String aekDate, String bankId, String pcode,
			String hostResult, int fee, String cleardate, String rmtFlag,
			String filename, String fileContent, String refundRemittanceDefaultDerrcode) {
		// Forwards every argument unchanged and in the same order; the fee stays an int and
		// nothing is validated here.
		convertDerrcodeHostResponseWithdrawSelfDepositOtherService.doService(msgType, ediId, stan, aekDate, bankId, pcode, hostResult, fee, cleardate, rmtFlag, filename, fileContent, refundRemittanceDefaultDerrcode);
	}
}
