package com.syrorex.fedi.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具: 西元 (AD) 與民國 (ROC, 西元年 - 1911) 日期字串
 */
public class DateUtil {

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** yyyyMMddHHmmss */
	public static String getNowYYYYMMDDHHMMSS() {
		return format("yyyyMMddHHmmss", new Date());
	}

	/** yyMMdd */
	public static String getNowYYMMDD() {
		return format("yyMMdd", new Date());
	}

	/** yyyyMMdd */
	public static String getNowYYYYMMDD() {
		return format("yyyyMMdd", new Date());
	}

	/** HHmmss */
	public static String getNowHHmmss() {
		return format("HHmmss", new Date());
	}

	/** today, yyyyMMdd */
	public static String getToday() {
		return getNowYYYYMMDD();
	}

	/** the day after a yyyyMMdd date, yyyyMMdd */
	public static String getTomorrow(String yyyyMMdd) {
		return getSpecifiedDayAfter(yyyyMMdd);
	}

	/** the day after a yyyyMMdd date, yyyyMMdd */
	public static String getSpecifiedDayAfter(String yyyyMMdd) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(df.parse(yyyyMMdd));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a yyyyMMdd date: " + yyyyMMdd, e);
		}
		c.add(Calendar.DATE, 1);
		return df.format(c.getTime());
	}

	/** 西元 yyyyMMdd 轉民國 yyyMMdd */
	public static String dateToRoc(String yyyyMMdd) {
		return String.format("%03d%s", Integer.parseInt(yyyyMMdd.substring(0, 4)) - 1911, yyyyMMdd.substring(4));
	}

	/** 民國 yyyMMdd (或 yyMMdd) 轉西元 yyyyMMdd */
	public static String ROC2Date2(String roc) {
		int split = roc.length() - 4;
		return (Integer.parseInt(roc.substring(0, split)) + 1911) + roc.substring(split);
	}

	/** 民國 yyyMMdd 轉西元 yyyyMMdd */
	public static String RocDate2BcDate(String roc) {
		return ROC2Date2(roc);
	}
}
