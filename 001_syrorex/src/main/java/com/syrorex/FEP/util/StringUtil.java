/*
 * Each method forwards to commons-lang3 StringUtils, so null handling and results are exactly
 * those of StringUtils.
 */
package com.syrorex.FEP.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 字串工具
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	/** 只含數字 (至少一碼) */
	public static boolean isNumber(String str) {
		return StringUtils.isNumeric(str);
	}

	/**
	 * The pad string comes before length here, unlike StringUtils.leftPad and rightPad, which take
	 * length and then pad.
	 */
	public static String leftPaddingStringWith(String str, String pad, int length) {
		return StringUtils.leftPad(str, length, pad);
	}

	public static String rightPaddingStringWith(String str, String pad, int length) {
		return StringUtils.rightPad(str, length, pad);
	}
}
