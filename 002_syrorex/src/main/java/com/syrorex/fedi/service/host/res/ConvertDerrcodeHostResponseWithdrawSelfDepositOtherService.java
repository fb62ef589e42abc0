/*
 * Withdraw-self-deposit-other host-response handling that changes only convertHostResult,
 * rewriting R03 through R08 to P03 through P08, the reverse of the interbank mapping.
 */
package com.syrorex.fedi.service.host.res;

import com.syrorex.stereotype.DomainObject;

import org.springframework.stereotype.Service;

@DomainObject
@Service
public class ConvertDerrcodeHostResponseWithdrawSelfDepositOtherService extends HostResponseWithdrawSelfDepositOtherService {


	@Override
	protected String convertHostResult(String hostResult) {
		// Null in gives null out, and codes outside the six listed fall to the default branch
		// unchanged.
		if(hostResult == null)
			return null;
		switch(hostResult){
		case "R03": return "P03";
		case "R04": return "P04";
		case "R05": return "P05";
		case "R06": return "P06";
		case "R07": return "P07";		
		case "R08": return "P08";
		default:
			return hostResult;
		}
	}

}
