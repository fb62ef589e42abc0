/*
 * Shared packing step for Camel routes: process reads routing parameters from the inbound headers
 * and hands them to one of two abstract packInchg overloads, which subclasses map to a PackService
 * call. Whether the OUTPUT_DIRECTORY header is present decides which overload runs. A non-null
 * string returned by the service becomes the out body; otherwise the out body is not set here.
 */
package com.syrorex.fedi.process.pack;

import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.pack.PackService;

import java.io.IOException;
import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @see com.syrorex.fedi.process.pack.PackFiscProcess
 * @see com.syrorex.fedi.process.pack.PackFiscNodeProcess
 */
@Component
public abstract class PackProcess extends BaseProcess {

	/**
	 * Not called in this class; subclasses use it to choose the PackService method.
	 */
	@Autowired
	protected PackService packService;

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		String ouputDir = exchange.getIn().getHeader("OUTPUT_DIRECTORY", String.class);
		String fiscEdiId = exchange.getIn().getHeader("FISC_EDI_ID", String.class);
		String fiscEdiQual = exchange.getIn().getHeader("FISC_EDI_QUAL", String.class);
		String mybankId = exchange.getIn().getHeader("MYBANK_EDI_ID", String.class);
		String vabEdiQual = exchange.getIn().getHeader("VAB_EDI_QUAL", String.class);
		// The Integer header is unboxed into an int, so a missing batch.size header throws
		// NullPointerException here.
		int fetchSize = exchange.getIn().getHeader("batch.size", Integer.class);
		String today = exchange.getIn().getHeader("today", String.class);
		final String appType = exchange.getIn().getHeader("RLOGID_appType", String.class);

		String result = null;
		if(ouputDir == null){
			// no output directory: the packed result goes into the out headers
			result = packInchg(exchange.getOut().getHeaders(), fiscEdiId, fiscEdiQual, mybankId, vabEdiQual, fetchSize, today, appType);
		}
		else{
			result = packInchg(ouputDir, fiscEdiId, fiscEdiQual, mybankId, vabEdiQual, fetchSize, today, appType);
		}

		if(result != null){
			exchange.getOut().setBody(result, String.class);
		}
	}
	
	/**
	 * Called when OUTPUT_DIRECTORY is set; the returned string, if not null, becomes the out body.
	 */
	protected abstract String packInchg( String ouputDir, String fiscEdiId, String fiscEdiQual, String mybankId, String ediQual, int fetchSize, String today, String rlogIdAppType) throws IOException;

	protected abstract String packInchg( Map<String, Object> outOptions, String fiscEdiId, String fiscEdiQual, String mybankId, String ediQual, int fetchSize, String today, String rlogIdAppType) throws IOException;

}
