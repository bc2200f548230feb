// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask and the Alipay service behind it (no registry serves
// them). There is no Alipay: pay() never pays and answers "cancelled by the user" (status 6001) in Alipay's result
// format, unless a test sets nextResult itself. When nextResult says paid (status 9000), it first does what Alipay's
// server does on a payment: it posts the order's out_trade_no, total_fee and trade_status=TRADE_SUCCESS to the
// order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	/** What pay() answers; a test hook. */
	public static String nextResult = "resultStatus={6001};memo={};result={}";

	/**
	 * The activity is ignored here; Alipay's PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		String result = nextResult;
		if (result.contains("resultStatus={9000}")) {
			try {
				String form = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(value(payInfo, "out_trade_no"), "UTF-8")
						+ "&total_fee=" + URLEncoder.encode(value(payInfo, "total_fee"), "UTF-8");
				HttpURLConnection c = (HttpURLConnection) new URL(value(payInfo, "notify_url")).openConnection();
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
				c.getInputStream().close();
			} catch (Exception e) {
				// A failed notify post answers status 6002, the code Alipay uses for a network
				// error.
				return "resultStatus={6002};memo={" + e + "};result={}";
			}
		}
		return result;
	}

	/** A field of the order string: key="value". */
	private static String value(String payInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(payInfo);
		return m.find() ? m.group(1) : "";
	}
}
