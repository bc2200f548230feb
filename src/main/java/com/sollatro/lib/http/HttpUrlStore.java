/*
 * Keeps base URLs by type, plus an initialization flag, in one SharedPreferences file named from
 * the application's store prefix. The static methods all go through a single instance created on
 * first use.
 */
package com.sollatro.lib.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollatro.lib.BaseApplication;

public class HttpUrlStore {

	private static HttpUrlStore instance = null;
	private SharedPreferences preferences = null;

	private HttpUrlStore() {
		preferences = BaseApplication.getInstance().getSharedPreferences(BaseApplication.getStorePrefix() + "__httpurlstore", Context.MODE_APPEND);
	}

	private static HttpUrlStore getInstance(Context context) {
		if (null == instance) {
			instance = new HttpUrlStore();
		}
		return instance;
	}

	/**
	 * 获取URL
	 */
	public static String getUrl(String type) {
		// Type login reads the key http_login_url; a type never stored gives an empty string.
		return HttpUrlStore.obtainInstance().preferences.getString("http_" + type + "_url", "");
	}
	
	/**
	 * 添加URL
	 */
	public static void putUrl(String type, String url) {
		SharedPreferences.Editor editor = HttpUrlStore.obtainInstance().preferences.edit();
		editor.putString("http_" + type + "_url", url);
		// commit writes synchronously, so the value is stored by the time the method returns.
		editor.commit();
	}
	
	/**
	 * 保存初始化状态
	 */
	public static void setInitState(boolean initialized) {
		SharedPreferences.Editor editor = HttpUrlStore.obtainInstance().preferences.edit();
		// Stored under its own fixed key, and read back by isInitState, where a missing value
		// counts as false.
		editor.putBoolean("http_init_state_url", initialized);
		editor.commit();
	}
	
	/**
	 * 获取初始化状态
	 */
	public static boolean isInitState() {
		return HttpUrlStore.obtainInstance().preferences.getBoolean("http_init_state_url", false);
	}

	private static HttpUrlStore obtainInstance() {
		Context context = BaseApplication.getInstance();
		return HttpUrlStore.getInstance(context);
	}

}
