// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (no registry serves it):
// the per-activity calls. A paused activity is recorded as a visited page for the next envelope
// (u.aly.f); nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static String page;

	public static void onResume(Context context) {
		page = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (page != null) {
			u.aly.f.a(context).a(page);
			page = null;
		}
	}
}
