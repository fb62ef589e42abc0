package com.syrorex.FEP.util;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * @param kind D (yyyyMMdd), T (HHmmss) or DT (yyyyMMddHHmmss)
	 * @param calendar AD (西元年)
	 */
	public static String getCurrentTime(String kind, String calendar) {
		String now = EoiUtility.CurrDTM();
		if ("D".equals(kind)) {
			return now.substring(0, 8);
		}
		if ("T".equals(kind)) {
			return now.substring(8);
		}
		return now;
	}

	/** yyyyMMddHHmmss */
	public static String getNowYYYYMMDDHHMMSS() {
		return EoiUtility.CurrDTM();
	}

	/** yyMMdd */
	public static String getNowYYMMDD() {
		return EoiUtility.CurrDTM().substring(2, 8);
	}

	/** yyyyMMdd */
	public static String getNowYYYYMMDD() {
		return EoiUtility.currDate();
	}
}
