/*
 * Camel processor that verifies one transaction detail, named by the DetailUnitId entry of the map
 * body, through VerifyHostRequestService. It then copies two out-header values into that map and
 * sets the same map object as the out body.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.host.DelayedTreatmentFEDIException;
import com.syrorex.fedi.service.host.IgnoreHostRequestException;
import com.syrorex.fedi.service.host.VerifyHostRequestService;

import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Verifies the transaction detail of the host request.
 * 
 * If the request is ignored, then
 *	 body remains the original value and
 *	 Header _HOST_REQUEST_GEN_FILE_TYPE is set to "IgnoreHostRequestException"
 *
 */
@Component
public class VerifyHostRequestProcess extends BaseProcess {
	
	@Autowired
	protected VerifyHostRequestService verifyHostRequestService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		Object body = exchange.getIn().getBody();
		@SuppressWarnings("rawtypes")
		Map bodyMap = (Map)body;
		String detailUnitId = (String)bodyMap.get("DetailUnitId");
		try {
			//檢查正確性
			String merrcode = verifyHostRequestService.verifyTxnDetail(exchange.getOut().getHeaders(), detailUnitId);
			String body1_BFBankNonFEDI = exchange.getOut().getHeader("BODY1_BFBankNonFEDI", String.class);
			// A missing header becomes a single space, so the Bd1BFBankNonFEDI entry is present
			// either way.
			if(body1_BFBankNonFEDI == null)
				bodyMap.put("Bd1BFBankNonFEDI", " ");
			else
				bodyMap.put("Bd1BFBankNonFEDI", body1_BFBankNonFEDI);
			String genFileType = exchange.getOut().getHeader("_HOST_REQUEST_GEN_FILE_TYPE", String.class);
			//存檔類型為 -2.DAT
			if("-2.DAT".equals(genFileType)){
				bodyMap.put("Hd1Rcode", merrcode);
				bodyMap.put("Hd1QueryData", "0000000");
			}
		}
		catch(DelayedTreatmentFEDIException bfe){
			logger.info(new StringBuffer(bfe.getMessage()).append(
					", detailUnitId=").append(detailUnitId));
		}
		catch(IgnoreHostRequestException irhr){
			logger.info(new StringBuffer("Ignore processing Txndetail")
					.append(", detailUnitId=").append(detailUnitId));
			exchange.getOut().setHeader("_HOST_REQUEST_GEN_FILE_TYPE", "IgnoreHostRequestException");
		}
		
		// Reached after either catch as well; any other exception skips it and leaves the out body
		// unset.
		exchange.getOut().setBody(body);
	}

}
