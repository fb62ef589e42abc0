/*
 * Passes the body through and adds one to a per-file processing counter kept in the
 * PROCESSING_COUNT_OF_THE_FILE header, supplying a default retry limit of 3 when none is given.
 */
package com.syrorex.fedi.process.common;

import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * Process count of file processing.
 * 
 */
@Component
public class RecordCountForFileHandlerProcess extends BaseProcess {
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		Object body = exchange.getIn().getBody();
		exchange.getOut().setBody(body);
		int count = 0;
	    int maxRetry = 3;
		try {
			// Unboxing a missing header throws, so the catch writes the default 3 to the OUT
			// header; a value that is present is read but not copied to OUT.
			maxRetry = exchange.getIn().getHeader("FILE_RETRY_MAX_LIMIT", Integer.class);
		} catch(Exception ex) {
			exchange.getOut().setHeader("FILE_RETRY_MAX_LIMIT", maxRetry);				
		}
	    	try {
	    		// A missing count also throws on unboxing and is ignored, so the first pass writes
	    		// 1, and an incoming 2 becomes 3.
	    		count = exchange.getIn().getHeader("PROCESSING_COUNT_OF_THE_FILE", Integer.class);
	    	} catch(Throwable t) {
	    	}
	    	count++;
			exchange.getOut().setHeader("PROCESSING_COUNT_OF_THE_FILE", count);
	}
	public void registerSucceed(Exchange exchange) throws Exception {
		
	}
	public void registerFail(Exchange exchange) throws Exception {
	}
	/**
	 * Get the absolute path of the file being processed.
	 */
	private String getKey(Exchange exchange) {
        // Prefers the file component's absolute path and stores it as PROCESSING_FILE; otherwise
        // it reads PROCESSING_FILE from IN.
        String camelFileAbsolutePath = exchange.getIn().getHeader("CamelFileAbsolutePath",String.class);
        String key = null;
        if(camelFileAbsolutePath != null ) {
        	key = camelFileAbsolutePath;
        	exchange.getOut().setHeader("PROCESSING_FILE", key);
        } else {
        	key = exchange.getIn().getHeader("PROCESSING_FILE", String.class);        	
        }
        return key;
	}
}
