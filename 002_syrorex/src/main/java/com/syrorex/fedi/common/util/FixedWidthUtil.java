/*
 * Builds one fixed-width record from a row of field values, measuring every width in bytes of the
 * target encoding rather than in characters. convertMap walks the map in its iteration order,
 * pairs each value with the width at the same position, picks alignment and pad character from the
 * value's type, and hands it to covertString. covertString either keeps the value, cuts it with
 * truncateRight or pads it through StringUtil, then checks the byte length. The sized values are
 * written back into the map as well as joined into the returned string.
 */
package com.syrorex.fedi.common.util;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 固定長度工具
 * 
 */
public class FixedWidthUtil {

	private static final Logger logger = Logger.getLogger(FixedWidthUtil.class);

	/**
	 * <pre>
	 * 針對每一個欄位 轉換依定長度 轉換為 一筆固定長度字串
	 * 僅適用於變動長度資料(非定長需求, 但固定欄位數量)
	 * 注意!! 欄位筆數 >= fixedWidth.length, 否則無法運作
	 * </pre>
	 * 
	 * @param fixedWidth
	 *            固定的長度清單
	 * @param map
	 *            欄位資料, 轉換後的值會寫回
	 * @param targetEncoding
	 *            目標編碼
	 * @return 固定長度的一筆資料
	 * @throws UnsupportedEncodingException
	 */
	public static String convertMap(int[] fixedWidth, Map<Object, Object> map, String targetEncoding) throws UnsupportedEncodingException {
		logger.trace("convertMap***  fixedWidth=" + fixedWidth + ", map=" + map + ", targetEncoding=" + targetEncoding);
		StringBuilder result = new StringBuilder();
		// Only the first fldCnt entries are used; any later entries are left untouched in the map
		// and left out of the record.
		int fldCnt = fixedWidth.length;
		if (map.size() < fixedWidth.length) {
			logger.error("field count of SQL result must greater then " + fixedWidth.length );
			return null;
		}
		// SQL回傳的 欄位數 "必須>=" 固定長度欄位設定數目 (多餘欄位不理會, 所以實際上SQL回傳可多於宣告)
		Object obj;
		Object key;
		String value; // map.get() --> "null"; 使用因當 get(key) 為 null 時會無法轉換!
		String newValue = null;
		int width;
		int index = -1;

		// Widths are matched by position, so the map's iteration order decides which width each
		// column gets.
		for (Iterator<Object> itr = map.keySet().iterator(); itr.hasNext();) {
			key = itr.next();
			if (++index >= fldCnt) {
				break;
			}
			width = fixedWidth[index];
			obj = map.get(key);
			value = String.valueOf(obj);

			if (" ".equals(value) || "".equals(value)) {
				if (logger.isTraceEnabled()) {
					logger.trace("空白者直接當字串靠左，右邊補空白字元");
				}
				newValue = covertString(key.toString(), value, width, targetEncoding, false, " ");
			} else {
				// Example with widths {3,5}: an Integer 42 reaches covertString with leftPadding
				// true and pad "0", a String "AB" with leftPadding false and pad " ", and a null
				// value arrives as the four characters "null".
				if (obj instanceof Number) {
					if (logger.isTraceEnabled()) {
						logger.trace("數字靠右，左邊補 0 字元");
					}
					newValue = covertString(key.toString(), value, width, targetEncoding, true, "0");
				} else {
					if (logger.isTraceEnabled()) {
						logger.trace("非數字直接當字串靠左，右邊補空白字元");
					}
					newValue = covertString(key.toString(), value, width, targetEncoding, false, " ");
				}
			}
			// After the call the map entry holds the sized string, not the original object.
			map.put(key, newValue);
			result.append(newValue);
		}// for (Iterator
		return result.toString();
	}// convertMap

	/**
	 * 字串轉換
	 * 
	 * @param source
	 *            原始字串
	 * @param width
	 *            length in bytes
	 * @param targetEncoding
	 *            行別編碼
	 * @param leftPadding
	 *            是否由左邊補字
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String truncateRight(String source, int width, String targetEncoding, boolean leftPadding) throws UnsupportedEncodingException {
		if (logger.isTraceEnabled()) {
			logger.trace("truncateRight***  source=" + source + ", width=" + width + ", targetEncoding=" + targetEncoding + ", leftPadding=" + leftPadding);
		}
		// Characters are removed one at a time from the end and the byte length is measured again
		// each pass, so a multi-byte character is never split; in UTF-8, "中文" cut to width 4 loses
		// "文" and keeps "中" at 3 bytes.
		StringBuilder builder = new StringBuilder(source);
		String test = source;
		while (test.getBytes(targetEncoding).length > width) {
			if (logger.isTraceEnabled()) {
				logger.trace("builder =" + builder.toString());
			}
			// Only reached with a negative width, where even the empty string is too long; without
			// it deleteCharAt would throw on an empty builder.
			if (builder.length() < 1) {
				break;
			}
			builder.deleteCharAt(builder.length() - 1);
			test = builder.toString();
			logger.trace("test =" + test);
		}
		String result = builder.toString();
		logger.trace("1 result =" + result);
		String finalResult = result;
		// When the cut falls short of width, as in the "中" case, the gap is filled with spaces on
		// the side chosen by leftPadding, whatever pad character covertString was given.
		if (result.getBytes(targetEncoding).length < width) {
			if (leftPadding) {
				finalResult = StringUtil.paddingLeft(result, width, " ", targetEncoding);
			} else {
				finalResult = StringUtil.paddingRight(result, width, " ", targetEncoding);
			}
		}
		if (logger.isTraceEnabled()) {
			logger.trace("2. finalResult =" + finalResult);
		}
		return finalResult;
	}

	/**
	 * 長度轉換
	 * 
	 * @param name
	 *            欄位名稱
	 * @param source
	 *            原始字串
	 * @param width
	 *            length in bytes
	 * @param targetEncoding
	 *            行別編碼
	 * @param leftPadding
	 *            是否由左邊補字
	 * @param padding
	 *            補字內容
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String covertString(String name, String source, int width, String targetEncoding, boolean leftPadding, String padding) throws UnsupportedEncodingException {
		if (logger.isTraceEnabled()) {
			logger.trace("covertString***  name=" + name //
					+ ", source=" + source //
					+ ", width=" + width //
					+ ", targetEncoding=" + targetEncoding //
					+ ", leftPadding=" + leftPadding //
					+ ", padding=[" + padding + "]");
		}
		String result = null;
		// Only left-padded values are trimmed, so " 42" becomes "42"; right-padded text keeps its
		// spaces and they count toward the width.
		if (leftPadding) {
			// Remove leading and trailing whitespace first
			source = source.trim();
		}
		int targetBytesLen = source.getBytes(targetEncoding).length;
		if (logger.isTraceEnabled()) {
			logger.trace("source targetBytesLen =" + targetBytesLen);
		}
		if (targetBytesLen == width) {
			if (logger.isTraceEnabled()) {
				logger.trace("targetBytesLen == width");
			}
			result = source;
		} else if (targetBytesLen > width) {
			if (logger.isTraceEnabled()) {
				logger.trace("targetBytesLen > width");
			}
			result = truncateRight(source, width, targetEncoding, leftPadding);
		} else { // targetBytesLen < width
			if (leftPadding) { // Padding on the left
				result = StringUtil.paddingLeft(source, width, padding, targetEncoding);
			} else { // Padding on the right
				result = StringUtil.paddingRight(source, width, padding, targetEncoding);
			}
		}
		// Every path ends in this byte check; a result of the wrong length is logged as an error
		// but still returned.
		int resultWidth = result.getBytes(targetEncoding).length;
		int diff = width - resultWidth;
		if (diff != 0) {
			logger.error(name + " [" + source + "] " + targetEncoding + " {" + width + " - " + resultWidth + " = " + diff + "} ==> [" + result + "] Incorrect!");
		}
		if (logger.isDebugEnabled()) {
			logger.debug(name + " [" + source + "] " + targetEncoding + " {" + width + " - " + resultWidth + " = " + diff + "} ==> [" + result + "] " + (diff == 0 ? "OK" : "Incorrect!"));
		}
		return result;
	}

}// end of FixedWidthUtil
