/*
 * Collects interchanges from each aggregated exchange into one List body held on the first
 * exchange. A new exchange may carry an EdiRoot, from which only its first interchange is taken,
 * or a bare Interchange; a null or other body adds nothing.
 */
package com.syrorex.fedi.process.edihub.in;

import com.syrorex.fedi.xml.EdiRoot;
import com.syrorex.fedi.xml.Interchange;

import java.util.ArrayList;
import java.util.List;

import org.apache.camel.Exchange;
import org.apache.camel.processor.aggregate.AggregationStrategy;
import org.apache.log4j.Logger;

public class InterchangeAggregationStrategy implements AggregationStrategy {
	protected Logger logger = Logger.getLogger(getClass());
	
	public Exchange aggregate(Exchange oldExchange, Exchange newExchange) {

		List<Interchange> interchangelist = null;
		if(oldExchange == null) {
			// On the first call the new exchange becomes the carrier; its body is read below
			// before being replaced by the list, so its own interchange is not lost.
			oldExchange = newExchange;
		} else {
			interchangelist = oldExchange.getIn().getBody(List.class);
		}

		Interchange interchange = null;
		if(interchangelist == null) {
			interchangelist = new ArrayList<Interchange>(30);
		}
		
		Object body = newExchange.getIn().getBody();
		if(body == null) {
			logger.warn("Body is null!");
		} else {
			if(body instanceof EdiRoot) {
				EdiRoot root = (EdiRoot) body;
				List<Interchange> list = root.getInterchanges();
				if(list == null || list.size() <= 0) {
					logger.error("Interchange is null!");
				} else {
					interchange = root.getInterchanges().get(0);
				}
			} else if(body instanceof Interchange) {
				interchange = (Interchange) body;
			}
		}
		if(interchange != null) {
			interchangelist.add(interchange);
		}
		
		// 將結合後的 Interchange List 放入交換對象中
		oldExchange.getIn().setBody(interchangelist);
		return oldExchange;
	}

}
