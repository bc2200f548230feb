// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (no registry serves it). There is no
// Alipay: pay() never pays and answers "cancelled by the user" (status 6001) in Alipay's result
// format, unless a test sets nextResult itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** What pay() answers; a test hook. */
	public static String nextResult = "resultStatus={6001};memo={};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return nextResult;
	}
}
