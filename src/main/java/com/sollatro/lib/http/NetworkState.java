/*
 * Classifies the active network into a code string and caches that code and a connected flag in
 * static fields behind synchronized accessors, so classes such as HttpTask can read the last known
 * state without querying the system.
 */
package com.sollatro.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sollatro.lib.utils.Logger;

public class NetworkState {
	private static String cachedNetwork = null;
	private static String deviceModel = null;
	private static boolean connected = false;
	/**
	 * Stays 0 until getNetworkType first runs.
	 */
	private static String networkTypeCode = "0";

	/**
	 * No connected active network gives 0 and clears the flag; Wi-Fi gives 1; mobile GPRS, EDGE or
	 * CDMA gives 2, LTE 4 and any other mobile subtype 3; any other connected type gives 2.
	 */
	public static String getNetworkType(Context context) {
		String netWorkType = "0";
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			NetworkState.setConnected(true);
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				netWorkType = "1";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
					// 2g
					netWorkType = "2";
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					netWorkType = "4";
				} else {
					netWorkType = "3";
				}
			} else {
				netWorkType = "2";
			}
		} else {
			netWorkType = "0";
			NetworkState.setConnected(false);
		}

		NetworkState.setNetworkTypeCode(netWorkType);
		return netWorkType;
	}

	public static synchronized void setNetworkTypeCode(String networkTypeCode) {
		NetworkState.networkTypeCode = networkTypeCode;
	}

	public static synchronized void setConnected(boolean connected) {
		NetworkState.connected = connected;
	}

	public static synchronized boolean isConnected() {
		return connected;
	}

	public static synchronized String getNetworkTypeCode() {
		return networkTypeCode;
	}

	/**
	 * Computed once and then reused; a model string "AB 12" becomes "AB_12".
	 */
	public static String getDeviceModel() {
		if (NetworkState.deviceModel == null) {
			try {
				NetworkState.deviceModel = android.os.Build.MODEL.replace(" ", "_");
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return deviceModel;
	}

}
