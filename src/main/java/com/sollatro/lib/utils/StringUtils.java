/*
 * Null-tolerant string helpers for empty checks, display text, URL coding, JSON cleanup, file
 * names, timestamps and decimal rounding. Most of them turn null into "" through nullToEmpty
 * before doing anything else.
 */
package com.sollatro.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public final class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Text for a view; null shows as empty.
	 */
	public static String toDisplayText(String s) {
		return nullToEmpty(s);
	}

	public static String toText(String s) {
		return nullToEmpty(s);
	}

	public static String format(String s) {
		return nullToEmpty(s);
	}

	public static String formatSubject(String subject) {
		return nullToEmpty(subject);
	}

	/**
	 * Null becomes empty and surrounding spaces are dropped.
	 */
	public static String normalize(String s) {
		return nullToEmpty(s).trim();
	}

	/**
	 * True when s has between min and max characters, both included.
	 */
	public static boolean isLengthInRange(String s, int min, int max) {
		// Null is never in range, even when min is 0.
		return s != null && s.length() >= min && s.length() <= max;
	}

	/**
	 * URL-encodes s as UTF-8; null gives "".
	 */
	public static String encode(String s) {
		try {
			return URLEncoder.encode(nullToEmpty(s), "UTF-8");
		} catch (Exception e) {
			return nullToEmpty(s);
		}
	}

	/**
	 * URL-decodes s as UTF-8; text that does not decode is returned as it is.
	 */
	public static String decode(String s) {
		try {
			// URLDecoder throws IllegalArgumentException on a bad escape such as "%zz", which
			// lands in the catch and returns the input unchanged.
			return URLDecoder.decode(nullToEmpty(s), "UTF-8");
		} catch (Exception e) {
			return nullToEmpty(s);
		}
	}

	/**
	 * Drops anything before the first "{", such as a byte order mark.
	 */
	public static String cleanJson(String data) {
		int i = data.indexOf('{');
		// A '{' at index 0 gives i = 0, and no '{' gives -1; both only trim. For "xx{\"a\":1}", i
		// is 2 and the result starts at the brace.
		return i > 0 ? data.substring(i) : data.trim();
	}

	/**
	 * The part of a path after its last "/".
	 */
	public static String getFileName(String path) {
		// With no '/', lastIndexOf gives -1, so the whole path is returned; a path ending in '/'
		// gives "".
		return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Milliseconds since 1970 as "yyyy-MM-dd HH:mm"; text that is not a number is returned as it is.
	 */
	public static String formatTime(String millis) {
		try {
			// Each call builds a new SimpleDateFormat in the default time zone. A null or
			// non-numeric argument throws inside the try, and null then gives "".
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis.trim())));
		} catch (Exception e) {
			return nullToEmpty(millis);
		}
	}

	/**
	 * value rounded half up to the given number of decimals, e.g. 10 with 2 gives "10.00".
	 */
	public static String formatDecimal(double value, int digits) {
		return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}
}
