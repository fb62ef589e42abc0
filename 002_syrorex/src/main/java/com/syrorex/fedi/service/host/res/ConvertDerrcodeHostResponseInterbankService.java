/*
 * Interbank host-response handling that changes only convertHostResult, rewriting P03 through P08
 * to R03 through R08 with the same digits.
 */
package com.syrorex.fedi.service.host.res;

import com.syrorex.stereotype.DomainObject;

import org.springframework.stereotype.Service;

@DomainObject
@Service
public class ConvertDerrcodeHostResponseInterbankService extends HostResponseInterbankService {


	@Override
	protected String convertHostResult(String hostResult) {
		if(hostResult == null)
			return null;
		switch(hostResult){
		case "P03": return "R03";
		case "P04": return "R04";
		case "P05": return "R05";
		case "P06": return "R06";
		case "P07": return "R07";		
		case "P08": return "R08";
		// Any other code is returned as given.
		default:
			return hostResult;
		}
	}

}
