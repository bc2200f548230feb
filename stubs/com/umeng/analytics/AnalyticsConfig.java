// Stand-in for the Umeng analytics SDK's com.umeng.analytics.AnalyticsConfig (no registry serves
// it): the settings read by u.aly.s. App key and channel are set in code or come from the manifest
// meta-data, as in the real SDK.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {
	public static String mWrapperType = null;
	public static String mWrapperVersion = null;
	public static int mVerticalType = 0;
	public static String GPU_RENDERER = null;
	public static String GPU_VENDER = null;

	private static String appkey = null;
	private static String channel = null;

	/** Set in code, these win over the manifest meta-data, as in the real SDK. */
	public static void setAppkey(String key) {
		appkey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}

	public static String getAppkey(Context context) {
		return appkey != null ? appkey : metaData(context, "UMENG_APPKEY");
	}

	public static String getChannel(Context context) {
		return channel != null ? channel : metaData(context, "UMENG_CHANNEL");
	}

	public static String getSDKVersion() {
		return "5.4.2";
	}

	private static String metaData(Context context, String name) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
