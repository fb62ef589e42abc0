/*
 * Builds the 200-character fixed-width host response record from a row map. It first copies the
 * row without its unwanted keys, then adds three Hd1 fields. The result is rendered with
 * FixedWidthUtil and put in both the FileContent header and the out body.
 */
package com.syrorex.fedi.process.host.req;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.common.util.FixedWidthUtil;
import com.syrorex.fedi.process.BaseProcess;

import org.apache.camel.Exchange;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedCaseInsensitiveMap;

@Component
public class GenerateHostResponseFileProcess extends BaseProcess {
	
	/**
	 * There are 14 column widths, and they add up to 200 characters.
	 */
	public static final int[] fixedWidth = {8,4,4,12,7,12,8,14,36,3,7,7,1,77};

	@Override
	public void process(Exchange exchange) throws Exception {
		super.process(exchange);
	
		Object body = exchange.getIn().getBody();
		LinkedCaseInsensitiveMap map = (LinkedCaseInsensitiveMap) body;
		// The filtering works on a copy, so the incoming body map itself is left unchanged.
		LinkedCaseInsensitiveMap newMap = removeUnnecessaryKey(map);
		
		String encoding = exchange.getIn().getHeader("encoding", String.class);
		String cleanDate = exchange.getIn().getHeader("TRADE_DATE", String.class);
		// The trade date header is passed to DateUtil.dateToRoc, and the result is stored under
		// Hd1PAYMODE.
		newMap.put("Hd1PAYMODE", DateUtil.dateToRoc(cleanDate));
		// The value is read from the unfiltered input map, so removeUnnecessaryKey has no effect
		// on it.
		newMap.put("Hd1NOTETYPE", map.get("Bd1BFBankNonFEDI"));
		newMap.put("Hd1Reserved", " ");
		
		if(encoding == null) {
			encoding = "MS950";
		}
		
		String out = FixedWidthUtil.convertMap(fixedWidth, newMap, encoding);
		exchange.getOut().setHeader("FileContent", out);
		
		// 同時設定至body
		exchange.getOut().setBody(out);
	}
	
	/*
	 * 移除不需要的欄位
	 */
	private LinkedCaseInsensitiveMap removeUnnecessaryKey(LinkedCaseInsensitiveMap map) {
		LinkedCaseInsensitiveMap newMap = new LinkedCaseInsensitiveMap();
		newMap.putAll(map);
		// The loop walks the original map's keys while removing from the copy. This avoids
		// modifying the collection being iterated, which would throw
		// ConcurrentModificationException. Prefix tests use String.startsWith, which is
		// case-sensitive, while remove on the case-insensitive copy ignores case.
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

}
