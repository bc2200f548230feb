/*
 * Tracks open activities and ends the app or the session. activityTracker fills openActivities,
 * which finishAll and isActivityOpen read, and exitApp combines the BaseApplication exiting flag
 * with finishAll. Session state goes through AppSession: saveLoginState stores or clears it, and
 * handleResponse clears it when a response's X-TOKEN header says the session is gone. The rest are
 * small helpers for numbers, pixels and input focus.
 */
package com.sollatro.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sollatro.lib.BaseApplication;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出、登录状态和数值工具
 */
public final class AppExitUtils {

	/**
	 * Lists only activities created after the tracker is registered; each is removed when it is
	 * destroyed.
	 */
	private static final List<Activity> openActivities = new ArrayList<Activity>();

	/**
	 * Registered by BaseApplication.initialize; keeps the list of created, not yet destroyed
	 * activities.
	 */
	public static final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity a, Bundle b) { openActivities.add(a); }
		public void onActivityDestroyed(Activity a) { openActivities.remove(a); }
		public void onActivityStarted(Activity a) { }
		public void onActivityResumed(Activity a) { }
		public void onActivityPaused(Activity a) { }
		public void onActivityStopped(Activity a) { }
		public void onActivitySaveInstanceState(Activity a, Bundle b) { }
	};

	/**
	 * Sets the application's exiting flag and finishes every open activity, the ones that are no
	 * BaseActivity (and so do not finish on the flag in onResume) too.
	 */
	public static void exitApp(Context context) {
		BaseApplication.getInstance().setExiting(true);
		// Only an Activity context finishes the others; any other context just sets the flag,
		// leaving BaseActivity.onResume to close activities as they come back.
		if (context instanceof Activity) {
			finishAll((Activity) context);
		}
	}

	public static void exit(Activity activity) {
		exitApp(activity);
	}

	/**
	 * Finishes every open activity at once.
	 */
	public static void finishAll(Activity activity) {
		// Loops over a copy so the list can change while the loop runs.
		for (Activity a : new ArrayList<Activity>(openActivities)) {
			a.finish();
		}
	}

	public static boolean isActivityOpen(Context context, Class<?> cls) {
		for (Activity a : openActivities) {
			// Matches the exact class, not subclasses, and skips an instance that is already
			// finishing.
			if (a.getClass() == cls && !a.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * false logs the session out (all its values are dropped); true stores the session.
	 */
	public static void saveLoginState(Context context, boolean loggedIn) {
		if (loggedIn) {
			AppSession.getInstance().commit();
		} else {
			AppSession.getInstance().clear();
		}
	}

	/**
	 * An X-TOKEN of "-1" means the server no longer knows the session, so it is logged out here.
	 */
	public static void handleResponse(HttpResponse response, String url) {
		Header token = response.getLastHeader("X-TOKEN");
		// Logs out only while logged in, so a -1 token in later responses does nothing more.
		if (token != null && "-1".equals(token.getValue()) && AppSession.getInstance().isLoggedIn()) {
			Logger.debug("session ended by " + url);
			saveLoginState(BaseApplication.getAppContext(), false);
		}
	}

	/**
	 * The number in s, or 0 when s is empty or not an integer.
	 */
	public static int toInt(String s) {
		try {
			// trim lets " 42 " parse as 42; "abc" and a null s both throw inside the try and give
			// 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(Object value) {
		// String.valueOf turns null into "null", which does not parse and gives 0; an Integer 7
		// gives 7.
		return toInt(String.valueOf(value));
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dip at
		// density 1.5 is 4.5, plus 0.5 is 5.0, cast to 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Focuses the input with the cursor at the end and opens the soft keyboard.
	 */
	public static void focusInput(EditText input) {
		input.requestFocus();
		// Puts the cursor after the last character so typing continues the existing text.
		input.setSelection(input.getText().length());
		InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request the system may decline, for example while a hardware keyboard
		// is in use.
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}
}
