/*
 * Forwards to commons-lang3, so null, empty and whitespace-only strings all count as blank.
 */
package com.syrorex.util.common;

import org.apache.commons.lang3.StringUtils;

/**
 * 字串工具
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}
}
