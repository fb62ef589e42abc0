/*
 * Keeps only the first exchange of a Camel aggregation group; Camel passes a null old exchange
 * first, and every later exchange is discarded.
 */
package com.syrorex.fedi.process.edihub.in;

import org.apache.camel.Exchange;
import org.apache.camel.processor.aggregate.AggregationStrategy;
import org.apache.log4j.Logger;

public class FileAggregationStrategy implements AggregationStrategy {
	protected Logger logger = Logger.getLogger(getClass());

	public Exchange aggregate(Exchange oldExchange, Exchange newExchange) {
		if(oldExchange == null) {
			return newExchange;
		} else {
			return oldExchange;
		}
	}

}
