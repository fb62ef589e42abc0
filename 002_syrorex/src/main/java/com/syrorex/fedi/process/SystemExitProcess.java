/*
 * Camel processor that shuts down the Camel Main and then ends the JVM with status 0, but only
 * when the inbound body read as a string equals SECRET. Any other body returns at once.
 */
package com.syrorex.fedi.process;

import com.syrorex.fedi.main.FediRun;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

@Component
public class SystemExitProcess extends BaseProcess {

	private static final String SECRET = "CHANGE_ME";
	
	public void process(Exchange exchange) throws Exception {
		String secret = exchange.getIn().getBody(String.class);
		if (!SECRET.equals(secret)) {
			return;
		}
		FediRun.getMainInstance().shutdown();
		
		System.exit(0);
	}

}
