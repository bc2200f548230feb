/*
 * Reads the app version, the device model and system release, and a per-install id. Version
 * lookups go through PackageManager with the application context; after logging, they fall back to
 * "" or 0, so callers never see the lookup exception.
 */
package com.sollatro.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.sollatro.lib.BaseApplication;

import java.util.UUID;

/**
 * 设备和版本信息
 */
public final class DeviceUtils {

	private static PackageInfo packageInfo() throws Exception {
		Context context = BaseApplication.getAppContext();
		// Flags 0 asks for the basic package info only, which is enough for versionName and
		// versionCode.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getVersionName() {
		try {
			return packageInfo().versionName;
		} catch (Exception e) {
			Logger.error(e);
			return "";
		}
	}

	public static String getAppVersion() {
		return getVersionName();
	}

	public static int getVersionCode() {
		try {
			return packageInfo().versionCode;
		} catch (Exception e) {
			Logger.error(e);
			return 0;
		}
	}

	/**
	 * A random id made on first use and kept in the app's store.
	 */
	public static synchronized String getUuid() {
		SharedPreferences prefs = BaseApplication.getAppContext().getSharedPreferences(
				BaseApplication.getStorePrefix() + "__device", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		// The method is synchronized on the class, so concurrent first calls cannot each store a
		// different id; the id lasts until the app's data is cleared.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String getUserAgent() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getSystem() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/**
	 * A large or extra large screen counts as a pad.
	 */
	public static boolean isPad(Context context) {
		// Masks the size bits out of screenLayout and compares them as a number: LARGE and XLARGE
		// pass, NORMAL and SMALL do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
