// Stand-in for the Umeng analytics SDK's obfuscated com.umeng.analytics.e: the stored id pair read
// by u.aly.s.i(). The stand-in stores none.
package com.umeng.analytics;

import android.content.Context;

public class e {
	public static String[] a(Context context) {
		return null;
	}
}
