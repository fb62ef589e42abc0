/*
 * Takes the same filtered row map as the response file step but emits no text. It instead copies
 * selected Hd1 fields and the trade date into out headers. The header names match those that
 * HostResponseProcess reads, so a response handler can run next.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.process.BaseProcess;

import java.util.Map;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedCaseInsensitiveMap;

@Component
public class GenerateHostResponseMessageProcess extends BaseProcess {
	
	/**
	 * Same 14 widths as the response file layout, totalling 200 characters.
	 */
	public static final int[] fixedWidth = {8,4,4,12,7,12,8,14,36,3,7,7,1,77};

	
	/*
	 * 移除不需要的欄位
	 */
	private LinkedCaseInsensitiveMap removeUnnecessaryKey(LinkedCaseInsensitiveMap map) {
		LinkedCaseInsensitiveMap newMap = new LinkedCaseInsensitiveMap();
		// The loop reads keys from the source map and removes them from the copy, which avoids
		// ConcurrentModificationException. Prefix matching is case-sensitive, while removal
		// ignores case.
		newMap.putAll(map);
		for (Object key : map.keySet()) {
			if(((String) key).startsWith("hd2")) {
				newMap.remove(key);
				continue;
			}
			if(((String) key).startsWith("bd1"))  {
				newMap.remove(key);
				continue;
			}
			if(((String) key).startsWith("bd2"))  {
				newMap.remove(key);
				continue;
			}
			if(((String) key).startsWith("Tra"))  {
				newMap.remove(key);
				continue;
			}
			if(((String) key).startsWith("tm"))  {
				newMap.remove(key);
				continue;
			}
			if(((String) key).startsWith("FcaType"))  {
				newMap.remove(key);
				continue;
			}
			if(((String) key).startsWith("DetailUnitId"))  {
				newMap.remove(key);
			}
		}
		return newMap;
	}

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	
		Object body = exchange.getIn().getBody();
		LinkedCaseInsensitiveMap map = (LinkedCaseInsensitiveMap) body;
		LinkedCaseInsensitiveMap newMap = removeUnnecessaryKey(map);
		
		String encoding = exchange.getIn().getHeader("encoding", String.class);
		String cleanDate = exchange.getIn().getHeader("TRADE_DATE", String.class);
		// TRADE_DATE is stored under cleanDate so that setHeaders can publish it as clearDate.
		newMap.put("cleanDate", cleanDate);
		newMap.put("Hd1NOTETYPE", map.get("Bd1BFBankNonFEDI"));
		newMap.put("Hd1Reserved", " ");
		
		// 設定header
		
		this.setHeaders(exchange, newMap);
	}
	
	/**
	 * Only the out message's header map is written; the out body is not set here.
	 */
	private void setHeaders(Exchange exchange, Map<String,String> map) {
		Map<String,Object> headers = exchange.getOut().getHeaders();
		
		headers.put("pcode", map.get("Hd1Pcode"));
		headers.put("hostResult", map.get("Hd1Rcode"));
		headers.put("ediId", map.get("Hd1SVABID"));
		headers.put("stan", map.get("Hd1STAN"));
		headers.put("aekDate", map.get("Hd1ProcDate"));
		headers.put("msgType", map.get("Hd1MsgType"));
		// fee is set to 0 so that HostResponseProcess can unbox it into an int without a
		// NullPointerException.
		headers.put("fee", 0);
		headers.put("clearDate", map.get("cleanDate"));

	}

}
