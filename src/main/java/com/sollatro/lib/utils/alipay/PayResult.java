/*
 * Pulls the resultStatus and memo fields out of the raw pay() answer once, in the constructor; a
 * null answer leaves both null.
 */
package com.sollatro.lib.utils.alipay;

/**
 * Alipay's pay() answer, e.g. "resultStatus={9000};memo={};result={...}".
 */
class PayResult {

	private String resultStatus;
	private String memo;

	PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		memo = valueOf(rawResult, "memo");
	}

	/**
	 * The text between "key={" and its closing "}", or null when the key is absent.
	 */
	private static String valueOf(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A value normally ends at the next "};". The last field has no ';' after it, so the last
		// '}' in the whole string closes it instead.
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf('}');
		}
		return end < start ? null : rawResult.substring(start, end);
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getMemo() {
		return memo;
	}
}
