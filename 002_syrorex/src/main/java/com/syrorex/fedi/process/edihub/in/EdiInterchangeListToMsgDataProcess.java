/*
 * Camel processor that only runs the shared BaseProcess handling on the exchange and adds no step
 * of its own.
 */
package com.syrorex.fedi.process.edihub.in;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * 僅執行 BaseProcess 的共用處理
 *
 */
@Component
public class EdiInterchangeListToMsgDataProcess extends BaseProcess {
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	}
}
