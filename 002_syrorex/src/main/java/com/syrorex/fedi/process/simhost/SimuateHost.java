/*
 * Reads one fixed-width request record from the Camel message body and picks a four-character
 * response code by matching the payer, payee and virtual-account fields against built-in test
 * values. It then writes a fixed-width reply record to the out message under the same file name.
 * Before building the reply it settles a clearing date from the TRADE_DATE header, the current
 * time and the work-day calendar, and may store a new TRADE_DATE through ParameterService. The
 * code starts as "0000", and any later match overwrites an earlier one.
 */
package com.syrorex.fedi.process.simhost;

import com.syrorex.fedi.bean.TxnDetailBean;
import com.syrorex.fedi.common.util.DateUtil;
import com.syrorex.fedi.process.BaseProcess;
import com.syrorex.fedi.service.CalendarService;
import com.syrorex.fedi.service.ParameterService;

import org.apache.camel.Exchange;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Simulate Host Process
 *
 */
@Component
public class SimuateHost extends BaseProcess {
	@Autowired
	private CalendarService calendarService;	
	@Autowired
	private ParameterService parameterService;
	protected Logger log = Logger.getLogger(getClass());

	@Override
	public void process(Exchange exchange) {
		try {
			// A failure in the base processing is only printed, and the record is still processed.
			super.process(exchange);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TxnDetailBean txn = new TxnDetailBean();
		String today = DateUtil.getNowYYYYMMDD();
		// This code stays in the reply when no test account or virtual account matches.
		String rCode ="0000";
		StringBuilder content = new StringBuilder();
		// simulate host echo file setting
		String sim_host_P01_saccount = "11100000000001";
		String sim_host_P04_saccount = "44400000000001";
		String sim_host_P05_saccount = "55500000000001";
		String sim_host_P06_saccount = "66600000000001";
		String sim_host_P07_saccount = "77700000000001";
		String sim_host_P08_saccount = "88800000000001";
		String sim_host_M03_saccount = "33300000000001";

		String sim_host_R04_saccount = "44400000000009";
		String sim_host_R05_saccount = "55500000000009";
		String sim_host_R06_saccount = "66600000000009";
		String sim_host_R08_saccount = "88800000000009";
		String sim_host_P12_saccount = "12120000000001";
		
		String sim_host_A04_svabid = "226257954444";
		String sim_host_A20_01_svabid = "226257954001";
		String sim_host_A20_02_svabid = "A22472797600";
		String sim_host_A20_01_rvabid = "226257954009";
		String sim_host_A20_02_rvabid = "A22472797609";


		// The file name is read here and set again on the out message at the end, so the reply
		// keeps the input's name.
		String CamelFileName = exchange.getIn().getHeader(Exchange.FILE_NAME,String.class);										
		// This header is later parsed as an int, so it must hold YYYYMMDD digits; a null or
		// non-numeric value throws.
		String TRADE_DATE = exchange.getIn().getHeader("TRADE_DATE", String.class);
		log.info( "CamelFileName=" + CamelFileName );

		// All substring offsets assume the body is at least 598 characters long, since the NonFEDI
		// flag is read at offset 597. A shorter body throws StringIndexOutOfBoundsException.
		String sbody = exchange.getIn().getBody(String.class);
		//取出pcode
		String pcode = sbody.substring(8,12).trim();
		log.info( "pcode=" + pcode );
		
		//取出與銀行約定之虛擬帳號
		String svabid = sbody.substring(16,28).trim();  
		log.info( "svabid=" + svabid );
		//取出交易序號
		String stan = sbody.substring(28,35).trim();  
		log.info( "stan=" + stan );	//此STAN於回應檔不變，需跟原電文一樣
		//取出對方主機虛擬帳號
		//回應連線主機應該原封不動填預回應電文 RVABID
		String rvabid = sbody.substring(35, 47).trim();  
		//取出銷帳編號
		String van = sbody.substring(47, 55).trim();  
		//取得交易處理日期時間
		String procdate = sbody.substring(55,69).trim();  

		//取出指定e-mail(連線主機可帶入)
		String mailAddr = sbody.substring(69, 105).trim();  
		//取出訊息類別
		String msgType = sbody.substring(105,108).trim();  
		log.info( "msgType=" + msgType );

		//收款帳號，去除前導零
		String RAccount = sbody.substring(407,424).trim().replaceFirst("^0+(?!$)",""); 
		String SAccount = sbody.substring(431,448).trim().replaceFirst("^0+(?!$)",""); //付款帳號
		//交易手續費
		String Fee = sbody.substring(473,480).trim();  
		sbody.substring(480,497).trim();
		sbody.substring(497,514).trim();
		//		清算日期格式：YYYMMDD YYY=民國年，需+1911才等於西元年
		String CleanDate = sbody.substring(448,455).trim();
		String AD_CleanDate =  DateUtil.ROC2Date2(CleanDate);  // ROC to AD date
		log.info("CleanDate=" + CleanDate);

		// Any value other than "Y" or "N", including a blank, becomes "N".
		String NonFEDI = sbody.substring(597,598).trim();
		NonFEDI = (NonFEDI.equals("Y") || NonFEDI.equals("N"))? NonFEDI:"N";
		
		// trade date earlier than today: move it to today
		if ( Integer.parseInt(TRADE_DATE) < Integer.parseInt(today) )		{
			// A past trade date is moved to today and stored, with no work-day check here. The
			// next block then applies because TRADE_DATE now equals today.
			AD_CleanDate = today;
			TRADE_DATE = today;
			parameterService.updateValue("TRADE_DATE", AD_CleanDate);
			log.info("TRADE_DATE=" + CleanDate);
		}
		// On the trade date itself, a time after 16:30:00 or a non-work day rolls the clearing
		// date forward. For example, 165959 > 163000 rolls it, while exactly 163000 does not.
		if (Integer.parseInt(TRADE_DATE) == Integer.parseInt(today))	{
			if (((Integer.parseInt(DateUtil.getNowHHmmss())  > 163000) || !calendarService.isWorkDay(today)) && (TRADE_DATE.equals(today)))	{
				AD_CleanDate = DateUtil.getTomorrow(today); //set next day
				// The loop ends only when it reaches a date whose calendar row marks it "Y".
				// CalendarService returns false when no row exists.
				while (!calendarService.isWorkDay(AD_CleanDate))	{
					log.info("Before Checking CleanDate=" + AD_CleanDate);
					AD_CleanDate = DateUtil.getSpecifiedDayAfter(AD_CleanDate);
					log.info("Now CleanDate=" + AD_CleanDate);
				}
				// The rolled clearing date is stored as the TRADE_DATE parameter.
				parameterService.updateValue("TRADE_DATE", AD_CleanDate);
				log.info("Now CleanDate=" + AD_CleanDate);
			}
		} else if ( !AD_CleanDate.equals(today)  )	{
			// This branch is reached only when TRADE_DATE is after today and the record's clearing
			// date differs from today. Before 16:30 the clearing date falls back to today;
			// otherwise the record's own date is kept.
			if (Integer.parseInt(DateUtil.getNowHHmmss())  < 163000) {
				 AD_CleanDate = today;
			}
		}
		// The settled AD date is turned back into the ROC form for the reply.
		CleanDate =  DateUtil.dateToRoc(AD_CleanDate);
		log.info("payer account 付款帳號 = [" + SAccount + "]");
		log.info("payee account 收款帳號 = [" + RAccount + "]");

		// These payee and receiving virtual-account checks run for types 003 and 001. Type 001
		// also enters the payer block below, so a payer match there wins.
		if  ( msgType.equals("003") || msgType.equals("001")  )	{
			if ( RAccount.equals(sim_host_R04_saccount)  ) rCode = "FR04"; 			//echo FR04
			if ( RAccount.equals(sim_host_R05_saccount)  ) rCode = "FR05";  			//echo FR05
			if ( RAccount.equals(sim_host_R06_saccount)  ) rCode = "FR06";  			//echo FR06
			if ( RAccount.equals(sim_host_R08_saccount)  ) rCode = "FR08";  			//echo FR08
			if ( RAccount.equals(sim_host_P12_saccount)  ) rCode = "FP12";  			//echo FP12
			if ( rvabid.equals(sim_host_A20_01_rvabid)   ) rCode = "FA20";  			//echo FA20
			if ( rvabid.equals(sim_host_A20_02_rvabid)   ) rCode = "FA20";  			//echo FA20
		}
		// For types 001 and 002 the fee read from the record is replaced: type 002 with no match
		// gets 2300, and every other case gets "000". For type 003 the record's fee is kept.
		if (msgType.equals("001") || msgType.equals("002"))
		{
			if ( SAccount.equals(sim_host_P01_saccount)  ) rCode = "FP01";  			//echo FP01
			if ( SAccount.equals(sim_host_P04_saccount)  ) rCode = "FP04";  			//echo FP04
			if ( SAccount.equals(sim_host_P05_saccount)  ) rCode = "FP05";  			//echo FP05
			if ( SAccount.equals(sim_host_P06_saccount)  ) rCode = "FP06";  			//echo FP06
			if ( SAccount.equals(sim_host_P07_saccount)  ) rCode = "FP07";  			//echo FP07
			if ( SAccount.equals(sim_host_P08_saccount)  ) rCode = "FP08";  			//echo FP08
			if ( SAccount.equals(sim_host_M03_saccount)  ) rCode = "FM03";  			//echo FM03
			if ( svabid.equals(sim_host_A04_svabid)	  ) rCode = "FA04";  			//echo FA04
			if ( svabid.equals(sim_host_A20_01_svabid)  ) rCode = "FA20";  			//echo FA20
			if ( svabid.equals(sim_host_A20_02_svabid)  ) rCode = "FA20";  			//echo FA20

			// msgType 002 with rCode 0000: Fee=2300
			if (msgType.equals("002") && rCode.equals("0000") ) {
				Fee	= "2300";
			} else	
			Fee	= "000"; 
		}

		log.info( rCode );

		// response record: header, pcode, rCode, svabid, stan, rvabid, van, procdate,
		// mailAddr, msgType, fee, clean date, NonFEDI flag, filler
		content.append("VABH1   ");
		// pcode, rCode, svabid and stan are appended trimmed and unpadded, so shorter input values
		// shift every later field; the fields after them are padded to fixed widths.
		content.append(pcode);
		content.append(rCode);
		content.append(svabid);
		content.append(stan);
		content.append(StringUtils.rightPad(rvabid,12," "));
		content.append(StringUtils.rightPad(van,8," "));
		content.append(StringUtils.rightPad(procdate,14," "));
		content.append(StringUtils.rightPad(mailAddr,36," "));
		content.append(msgType);
		// The fee is zero-padded on the left to 7 characters, so "2300" becomes "0002300" and
		// "000" becomes "0000000".
		content.append(StringUtils.leftPad(Fee,7,"0"));
		content.append(CleanDate);
		// NonFEDI flag only for msgType 002
		if (msgType.equals("002"))		{
			content.append(NonFEDI);
		} else {
			content.append(" ");
		}
		// Fixed filler of 76 spaces closes the record.
		content.append(StringUtils.repeat(" ", 76));
		
		String result = content.toString();
		// Only the body and the file name are set on the out message, so headers from the in
		// message are not copied along.
		exchange.getOut().setBody(result);
		exchange.getOut().setHeader(Exchange.FILE_NAME, CamelFileName);
	}
}
