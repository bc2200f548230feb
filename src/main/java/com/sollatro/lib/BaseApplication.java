/*
 * Keeps the one application object in a static field so static helpers can reach the context,
 * package name and drawable ids without a Context argument. The field is set in attachBaseContext,
 * so every static getter needs the application to be attached first; before that getInstance and
 * getAppContext return null and the package-name helpers throw a NullPointerException. The exiting
 * flag is the shared exit state: AppExitUtils.exitApp sets it, BaseActivity reads it, and the
 * login-related setters clear it. initialize wires up the network state, the image loader and the
 * activity tracker that AppExitUtils.finishAll and isActivityOpen depend on.
 */
package com.sollatro.lib;

import android.app.Application;
import android.content.Context;

import com.sollatro.lib.http.NetworkState;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.AppExitUtils;
import com.umeng.analytics.AnalyticsConfig;

/**
 * Application基类：静态实例、包名、资源查找和退出标志
 */
public class BaseApplication extends Application {

	/**
	 * Set once per process in attachBaseContext and read by every static getter below.
	 */
	private static BaseApplication instance = null;

	/**
	 * Read by BaseActivity.onResume: while true, each activity finishes as it comes to the front.
	 */
	private boolean exiting = false;

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static String getAppPackageName() {
		return instance.getPackageName();
	}

	/**
	 * Prefix of the app's SharedPreferences file names.
	 */
	public static String getPrefsPrefix() {
		return getAppPackageName();
	}

	/**
	 * Prefix of the library's own stores (url store, session).
	 */
	public static String getStorePrefix() {
		// Both prefixes are the package name, so the stores are kept apart only by the suffix each
		// caller adds, such as __session in AppSession and __device in DeviceUtils.
		return getAppPackageName();
	}

	public static int getDrawableId(String name) {
		// getIdentifier returns 0 when the app package has no drawable of that name, so callers
		// must treat 0 as not found.
		return instance.getResources().getIdentifier(name, "drawable", getAppPackageName());
	}

	public static int getResourceId(String name) {
		return getDrawableId(name);
	}

	public static int getResId(String name) {
		return getDrawableId(name);
	}

	/**
	 * The analytics channel that ActivityLifecycleUtils.init sets.
	 */
	public String getChannel() {
		return AnalyticsConfig.getChannel(this);
	}

	public boolean isExiting() {
		return exiting;
	}

	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	/*
	 * The four setters below all set the exiting flag. Their callers pass false as they open the
	 * main flow or finish a login, so the exiting (logged-out) state of an earlier exit or logout
	 * ends and the activities opened next stay open.
	 */
	public void setLoggedIn(boolean value) {
		setExiting(value);
	}

	public void setLoggedOut(boolean loggedOut) {
		setExiting(loggedOut);
	}

	public void setEnterAnimEnabled(boolean value) {
		setExiting(value);
	}

	public void refreshLaunchCount(boolean value) {
		setExiting(value);
	}

	/**
	 * Called by the subclass from onCreate: reads the network state, sets up the image loader and
	 * starts tracking open activities.
	 */
	public void initialize() {
		NetworkState.getNetworkType(this);
		ImageHelper.initImageLoader(this);
		// Only activities created after this call are tracked, so it has to run before the first
		// activity is created for finishAll and isActivityOpen to see them.
		registerActivityLifecycleCallbacks(AppExitUtils.activityTracker);
	}

	/**
	 * The instance is set here, before the content providers are created (they read the database
	 * config through it), which happens before onCreate.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		instance = this;
	}
}
