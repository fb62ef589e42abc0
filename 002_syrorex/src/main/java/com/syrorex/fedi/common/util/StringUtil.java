/*
 * String helpers. isBlank and split forward to commons-lang3, replaceAll hands off to
 * EDIEncoder.replace and returns its text, and the padding methods measure length in bytes of a
 * given encoding.
 */
package com.syrorex.fedi.common.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

/**
 * 字串工具
 */
public class StringUtil {

	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}

	/**
	 * 左補 pad 至 width bytes (以 encoding 計算長度)
	 */
	public static String paddingLeft(String src, int width, String pad, String encoding) throws UnsupportedEncodingException {
		return padding(src, width, pad, encoding, true);
	}

	/**
	 * 右補 pad 至 width bytes (以 encoding 計算長度)
	 */
	public static String paddingRight(String src, int width, String pad, String encoding) throws UnsupportedEncodingException {
		return padding(src, width, pad, encoding, false);
	}

	/**
	 * Adds whole copies of pad while the byte count stays within width, so the result never passes
	 * width unless src already does. For example, with UTF-8, src AB, pad a space and width 5, the
	 * 2 bytes grow to 5 and the result gets three spaces. A 3-byte pad with 2 bytes left adds
	 * nothing more.
	 */
	private static String padding(String src, int width, String pad, String encoding, boolean left) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder(src);
		int padBytes = pad.getBytes(encoding).length;
		for (int len = src.getBytes(encoding).length; len + padBytes <= width; len += padBytes) {
			if (left) {
				builder.insert(0, pad);
			} else {
				builder.append(pad);
			}
		}
		return builder.toString();
	}

	/** 字面取代 (非 regex) */
	public static String replaceAll(String src, String find, String replace) {
		return EDIEncoder.replace(src, find, replace).toString();
	}

	/**
	 * Each character of separator splits the string, and adjacent separators give no empty tokens.
	 */
	public static String[] split(String str, String separator) {
		return StringUtils.split(str, separator);
	}

	/** 只含數字、英文字母或橫線 (-) */
	public static boolean isNumberOrEnglishOrCross(String str) {
		// Null is false, and the empty string matches.
		return str != null && str.matches("[0-9A-Za-z-]*");
	}
}
