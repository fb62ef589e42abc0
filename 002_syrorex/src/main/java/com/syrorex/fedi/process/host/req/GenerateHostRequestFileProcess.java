/*
 * Turns one row map from the exchange body into a fixed-width host request record. The record is
 * placed both in the FileContent header and in the out body.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.common.util.FixedWidthUtil;
import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedCaseInsensitiveMap;

@Component
public class GenerateHostRequestFileProcess extends BaseProcess {
	
	/**
	 * There are 52 column widths, and they add up to 1000 characters. The first eleven widths,
	 * totalling 115, are the same as the leading columns of the 200-character response layout.
	 */
	public static final int[] fixedWidth = {8,4,4,12,7,12,8,14,36,3,7,85,8,8,6,35,35,8,4,10,1,45,40,3,4,17,3,4,17,7,15,3,7,17,17,3,3,35,35,7,3,80,80,40,8,4,8,12,7,12,10,139};

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	
		Object body = exchange.getIn().getBody();
		LinkedCaseInsensitiveMap map = (LinkedCaseInsensitiveMap) body;
		
		String encoding = exchange.getIn().getHeader("encoding", String.class);
		// Without an encoding header the record is produced in MS950, the Traditional Chinese
		// Windows code page.
		if(encoding == null) {
			encoding = "MS950";
		}
		
		String out = FixedWidthUtil.convertMap(fixedWidth, map, encoding);
		exchange.getOut().setHeader("FileContent", out);
		
		// 同時設定至body
		exchange.getOut().setBody(out);
	}

}
