// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (no registry serves JPush):
// only the intent names and the lifecycle hooks the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** The real SDK reports usage statistics here; the stand-in has nothing to report. */
	public static void onResume(Context context) {
	}

	/**
	 * Empty here as well; JPush's onPause records the pause for its statistics.
	 */
	public static void onPause(Context context) {
	}
}
