/*
 * Keeps the stored TRADE_DATE parameter current. A date before today moves to the first work day
 * on or after today. When the date is today and the time is past 16:30:00, it moves to the next
 * work day after today. Each change is written back through ParameterService.
 */
package com.syrorex.fedi.process.simhost;

import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.CalendarService;
import com.syrorex.fedi.service.ParameterService;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TradeDateUpdate extends BaseProcess {
	@Autowired
	private CalendarService calendarService;	
	@Autowired
	private ParameterService parameterService;
	protected Logger log = Logger.getLogger(getClass());

	@Override
	public void process(Exchange exchange) {
		try {
			super.process(exchange);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String today = DateUtil.getNowYYYYMMDD();
		// The stored value must be YYYYMMDD digits; a null or non-numeric value makes the parse
		// below throw out of process.
		String TRADE_DATE = parameterService.getValue("TRADE_DATE");
		log.info("TRADE_DATE IN DB NOW=" + TRADE_DATE);	
		// trade date earlier than today: move it to the first work day from today
		if ( Integer.parseInt(TRADE_DATE) < Integer.parseInt(today) )		{
			TRADE_DATE = today; //set today
			// Today itself is checked first, so a work-day today is kept as is.
			while (!calendarService.isWorkDay(TRADE_DATE))	{
				TRADE_DATE = DateUtil.getSpecifiedDayAfter(TRADE_DATE);
			}
			parameterService.updateValue("TRADE_DATE", TRADE_DATE);
			log.info("TRADE_DATE=" + TRADE_DATE);
		}
		if (Integer.parseInt(TRADE_DATE) == Integer.parseInt(today))	{
			// The comparison is strict: 163001 rolls the date forward and 163000 does not.
			if ((Integer.parseInt(DateUtil.getNowHHmmss())  > 163000) && (TRADE_DATE.equals(today)))	{
				TRADE_DATE = DateUtil.getTomorrow(today); //set next day
				while (!calendarService.isWorkDay(TRADE_DATE))	{
					TRADE_DATE = DateUtil.getSpecifiedDayAfter(TRADE_DATE);
				}
				parameterService.updateValue("TRADE_DATE", TRADE_DATE);
				log.info("Now TRADE_DATE=" + TRADE_DATE);
			}
		}
	}
}
