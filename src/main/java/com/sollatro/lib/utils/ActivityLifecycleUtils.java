/*
 * Static wrappers around the analytics SDK. init has to run before BaseApplication.getChannel is
 * read, since that reads the channel back from AnalyticsConfig; the resume and pause calls pass
 * the activity on to MobclickAgent.
 */
package com.sollatro.lib.utils;

import android.app.Activity;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Hands the analytics settings on to the analytics SDK (AnalyticsConfig), and is the place for
 * its per-activity calls.
 */
public final class ActivityLifecycleUtils {

	public static void init(Activity activity, String appKey, String channel) {
		AnalyticsConfig.setAppkey(appKey);
		AnalyticsConfig.setChannel(channel);
	}

	public static void onActivityResumed(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void onActivityPaused(Activity activity) {
		MobclickAgent.onPause(activity);
	}
}
