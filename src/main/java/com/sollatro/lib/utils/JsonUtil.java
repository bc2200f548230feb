/*
 * Reads typed values from an org.json JSONObject without throwing. Each getter first asks missing,
 * which treats a null object, an absent key and a JSON null alike. Otherwise it calls the matching
 * opt method with the same zero default, so a value of the wrong type also gives the default.
 */
package com.sollatro.lib.utils;

import org.json.JSONObject;

/**
 * Null-safe JSON reads: a null object, a missing key or a JSON null give "", 0 or false.
 */
public final class JsonUtil {

	private static boolean missing(JSONObject json, String key) {
		return json == null || json.isNull(key);
	}

	public static String getString(JSONObject json, String key) {
		return missing(json, key) ? "" : json.optString(key, "");
	}

	public static int getInt(JSONObject json, String key) {
		return missing(json, key) ? 0 : json.optInt(key, 0);
	}

	public static int getNumber(JSONObject json, String key) {
		return getInt(json, key);
	}

	public static long getLong(JSONObject json, String key) {
		return missing(json, key) ? 0L : json.optLong(key, 0L);
	}

	/**
	 * A decimal value cut to its whole part, e.g. 100.5 gives 100.
	 */
	public static int getDouble(JSONObject json, String key) {
		// The (int) cast drops the fraction toward zero, so -2.7 gives -2, just as 100.5 gives
		// 100.
		return (int) readDouble(json, key);
	}

	public static float getFloat(JSONObject json, String key) {
		return (float) readDouble(json, key);
	}

	private static double readDouble(JSONObject json, String key) {
		return missing(json, key) ? 0d : json.optDouble(key, 0d);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return !missing(json, key) && json.optBoolean(key, false);
	}
}
