package com.syrorex.fedi.process.common;

import com.syrorex.fedi.RemoteFile;
import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * If there is a RemoteFile in the IN-Body, get content and filename.<br>
 * Put the filename in the OUT-Header "newFileName".
 * 
 * IN-Body : Object implementing com.syrorex.fedi.RemoteFile<br>
 * OUT-Body: content of the RemoteFile
 *
 */
@Component
public class PutRemoteFilenameInHeaderProcess extends BaseProcess {
	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		// Only a RemoteFile body is unpacked; for any other body, or none, neither the OUT body
		// nor the "newFileName" header is set here.
		RemoteFile remoteFile = exchange.getIn().getBody(RemoteFile.class);
		if (remoteFile == null) {
			super.process(exchange);
		} else {
			exchange.getOut().setBody(remoteFile.getContent());
			exchange.getOut().setHeader("newFileName",remoteFile.getName());
			
		}
	}
	

}
