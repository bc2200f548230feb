package com.sollatro.lib.utils;

import android.app.Activity;

import com.umeng.analytics.AnalyticsConfig;

/**
 * Hands the analytics settings on to the analytics SDK (AnalyticsConfig), and is the place for
 * its per-activity calls.
 */
public final class ActivityLifecycleUtils {

	public static void init(Activity activity, String appKey, String channel) {
		AnalyticsConfig.setAppkey(appKey);
		AnalyticsConfig.setChannel(channel);
	}

	/**
	 * The analytics stand-in keeps no per-activity sessions, so there is nothing to report.
	 */
	public static void onActivityResumed(Activity activity) {
	}

	public static void onActivityPaused(Activity activity) {
	}
}
