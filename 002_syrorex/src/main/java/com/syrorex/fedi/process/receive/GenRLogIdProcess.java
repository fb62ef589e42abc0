/*
 * Assigns a new id: seqNoStoreService.newRID is given today's date from DateUtil and the
 * RLOGID_appType header. The result is set as the INCHG_RLOGID out header, and the in body is
 * carried to the out message.
 */
package com.syrorex.fedi.process.receive;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.SeqNoStoreService;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GenRLogIdProcess extends BaseProcess {

	@Autowired
	private SeqNoStoreService seqNoStoreService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		exchange.getOut().setBody(exchange.getIn().getBody());
		String appType = (String) exchange.getIn().getHeader("RLOGID_appType");
		String rLogId = seqNoStoreService.newRID(DateUtil.getToday(), appType);
		exchange.getOut().setHeader("INCHG_RLOGID", rLogId);
	}

}
