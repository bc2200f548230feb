/*
 * Keeps the session values in a map that is filled from a private SharedPreferences file when the
 * session object is made. put changes only the map; putString and commit also write the file, and
 * clear empties both. Every getter reads through getString, so it sees puts that are not yet
 * stored, and the typed getters parse the string. The singleton is rebuilt whenever
 * BaseApplication's context is no longer the one it was built with.
 */
package com.sollatro.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollatro.lib.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The login session: user values (put at login, by account screens and by getMyCount), the
 * token, the screen size and the message counters. put keeps a value in memory; commit stores
 * all values, so a login outlives a restart. A missing value reads as "".
 */
public class AppSession {

	private static AppSession instance = null;

	private final Context context;
	/**
	 * Guarded by the instance lock: every read and write of the map goes through a synchronized
	 * method.
	 */
	private final Map<String, String> values = new HashMap<String, String>();
	/**
	 * Never put into values, so it is not stored and starts empty in every new session object.
	 */
	private String resolution = "";

	private AppSession(Context context) {
		this.context = context;
		// getAll returns every stored entry; the cast holds because putString and commit write
		// only strings.
		values.putAll((Map<String, String>) prefs().getAll());
	}

	/**
	 * A new application (a new process) starts a new session from the stored values.
	 */
	public static synchronized AppSession getInstance() {
		if (instance == null || instance.context != BaseApplication.getAppContext()) {
			instance = new AppSession(BaseApplication.getAppContext());
		}
		return instance;
	}

	private SharedPreferences prefs() {
		// With package a.b this opens the file a.b__session.
		return context.getSharedPreferences(BaseApplication.getStorePrefix() + "__session", Context.MODE_PRIVATE);
	}

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Like put, and stored at once.
	 */
	public synchronized void putString(String key, String value) {
		put(key, value);
		// SharedPreferences commit writes synchronously and blocks until the file is written.
		prefs().edit().putString(key, value).commit();
	}

	public synchronized void commit() {
		// Adds or overwrites every in-memory value in the file, including values put since the
		// last commit; keys already in the file are not removed.
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<String, String> e : values.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}

	/**
	 * Drops every value, the token included, in memory and in storage.
	 */
	public synchronized void clear() {
		values.clear();
		prefs().edit().clear().commit();
	}

	public synchronized String getString(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public String get(String key) {
		return getString(key);
	}

	public String getValue(String key) {
		return getString(key);
	}

	public String getUserString(String key) {
		return getString(key);
	}

	public int getInt(String key) {
		return AppExitUtils.toInt(getString(key));
	}

	public String getUserId() {
		return getString("userId");
	}

	/**
	 * The push alias the server gave with the user info.
	 */
	public String getAlias() {
		return getString("alias");
	}

	/**
	 * Logged in while the session holds the userId of the login's user info.
	 */
	public boolean isLoggedIn() {
		return StringUtils.isNotEmpty(getUserId());
	}

	public String getToken() {
		return getString("token");
	}

	public void setToken(String token) {
		// Only in memory; the token reaches the file on the next commit, or is lost with the
		// process.
		put("token", token);
	}

	/**
	 * Screen size as "widthxheight" in pixels, e.g. "1080x1920".
	 */
	public synchronized void setScreenSize(String size) {
		resolution = size;
	}

	public synchronized String getResolution() {
		return resolution;
	}

	/*
	 * "messageCount" is the unread count the menu badge shows. A reset sets a count to n, otherwise
	 * n is added.
	 */

	/**
	 * New messages (e.g. a push) change the unread count.
	 */
	public void updateMessageState(boolean reset, int n) {
		updateUnreadCount(reset, n);
	}

	public synchronized void updateUnreadCount(boolean reset, int n) {
		// With a count of 3, updateUnreadCount(false, 2) stores "5" and updateUnreadCount(true, 0)
		// stores "0"; a missing or non-numeric count counts as 0. Like every counter update this
		// stays in memory until commit.
		put("messageCount", String.valueOf(reset ? n : getInt("messageCount") + n));
	}

	/**
	 * Messages read since the list was loaded; reading n messages takes n off the unread count.
	 */
	public synchronized void updateReadCount(boolean reset, int n) {
		put("readCount", String.valueOf(reset ? n : getInt("readCount") + n));
		if (!reset) {
			// Clamped at 0, so an unread count of 2 minus 5 read leaves 0, not -3; a reset only
			// sets readCount and leaves the unread count alone.
			put("messageCount", String.valueOf(Math.max(0, getInt("messageCount") - n)));
		}
	}
}
