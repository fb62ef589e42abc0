/*
 * Fiscal-node variant of the packing step: it inherits header reading and body handling from
 * PackProcess, and both packInchg overloads go to packService.packInchgForFiscNode. Each overload
 * passes either the output directory or the out-options map, with null in the other slot.
 */
package com.syrorex.fedi.process.pack;

import com.syrorex.stereotype.ControlObject;

import java.io.IOException;
import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@ControlObject
@Component
public class PackFiscNodeProcess extends PackProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	}

	/**
	 * The ediQual argument is not forwarded, and mybankId is passed third, ahead of fiscEdiQual.
	 */
	protected String packInchg( String ouputDir
									, String fiscEdiId
									, String fiscEdiQual
									, String mybankId
									, String ediQual
									, int fetchSize
									, String today
									, String rlogIdAppType) throws IOException {

		return packService.packInchgForFiscNode(ouputDir, fiscEdiId, mybankId, fiscEdiQual, fetchSize, today, rlogIdAppType, null);
	}

	protected String packInchg( final Map<String, Object> outOptions
			, String fiscEdiId
			, String fiscEdiQual
			, String mybankId
			, String ediQual
			, int fetchSize, String today
			, String rlogIdAppType) throws IOException {

		return packService.packInchgForFiscNode(null, fiscEdiId, mybankId, fiscEdiQual, fetchSize, today, rlogIdAppType, outOptions);
	}

}
