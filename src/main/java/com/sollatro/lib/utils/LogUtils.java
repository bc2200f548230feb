/*
 * Forwards logDebug and logError straight to Logger, so both write under Logger's single tag.
 */
package com.sollatro.lib.utils;

/**
 * Same output as Logger, under the older method names.
 */
public final class LogUtils {

	public static void logDebug(Object msg) {
		Logger.debug(msg);
	}

	public static void logError(Object msg) {
		Logger.error(msg);
	}
}
