/*
 * Copies rows with "Name" and "Value" keys onto out-message headers, one header per row. The rows
 * come from the PARAMETERS header when it is set and otherwise from the body.
 */
package com.syrorex.fedi.process.sql;

import com.syrorex.fedi.process.BaseProcess;

import java.util.List;
import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;

/**
 * 將Sql執行結果放入下一step應用
 *
 */
@Component
public class ParameterMapFromCamelSqlProcess extends BaseProcess {

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
		
		List<Map> parameters = exchange.getIn().getHeader("PARAMETERS",List.class);
		if (parameters == null) {
			parameters = exchange.getIn().getBody(List.class);
		} else {
			// The body is kept only when the rows came from the header. When they came from the
			// body, no out body is set.
			exchange.getOut().setBody(exchange.getIn().getBody());//keep the body for next step
		}
		// PARAMETERS is cleared so the row list does not travel on as a header.
		exchange.getOut().setHeader("PARAMETERS", null);
		
		for(Map map : parameters) {
					
			String name = (String)map.get("Name");
			String value = (String)map.get("Value");
			
			// Rows without a name are skipped; a null value sets that header to null. A null list
			// throws at the loop.
			if(name!=null) {
				exchange.getOut().setHeader(name,value);
	
				logger.debug(new StringBuilder(name).append("=").append(exchange.getOut().getHeader(name)));
			}
		}
	}
}
