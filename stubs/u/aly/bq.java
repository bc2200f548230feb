// Stand-in for the Umeng analytics SDK's obfuscated u.aly.bq: device and app facts read by u.aly.s.
package u.aly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

public class bq {
	public static String u(Context context) {
		return context.getPackageName();
	}

	public static String d(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static String c(Context context) throws Exception {
		return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
	}

	public static String a() {
		return Build.CPU_ABI;
	}

	public static String f(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String g(Context context) {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}

	public static String p(Context context) {
		return Build.SERIAL;
	}

	/** Height first, then width. */
	public static int[] r(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.heightPixels, metrics.widthPixels };
	}

	/** Access type ("Wi-Fi", "2G/3G" or "Unknown") and the mobile subtype name. */
	public static String[] j(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return new String[] { "Wi-Fi", "" };
		}
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return new String[] { "2G/3G", info.getSubtypeName() };
		}
		return new String[] { "Unknown", "" };
	}

	public static String s(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	/** Country, then language. */
	public static String[] n(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return new String[] { locale.getCountry(), locale.getLanguage() };
	}

	/** Time zone offset in hours. */
	public static int m(Context context) {
		return TimeZone.getDefault().getRawOffset() / 3600000;
	}
}
