/*
 * Writes every message to Android's Log under one tag, turning it into text first. The
 * log-prefixed methods only forward to debug, info or error, and logException uses the error
 * level.
 */
package com.sollatro.lib.utils;

import android.util.Log;

/**
 * 日志输出。Any value may be passed; a Throwable is written with its stack trace.
 */
public final class Logger {

	private static final String TAG = "sollatro";

	private static String text(Object msg) {
		// String.valueOf makes a null message print as "null" instead of throwing.
		return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
	}

	public static void log(Object msg) {
		Log.d(TAG, text(msg));
	}

	public static void debug(Object msg) {
		Log.d(TAG, text(msg));
	}

	public static void info(Object msg) {
		Log.i(TAG, text(msg));
	}

	public static void error(Object msg) {
		Log.e(TAG, text(msg));
	}

	public static void logDebug(Object msg) {
		debug(msg);
	}

	public static void logInfo(Object msg) {
		info(msg);
	}

	public static void logError(Object msg) {
		error(msg);
	}

	public static void logException(Object msg) {
		error(msg);
	}
}
