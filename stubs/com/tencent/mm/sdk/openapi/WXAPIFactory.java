// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory and the WeChat app behind it (no
// registry serves them). There is no WeChat app: a sent request comes straight back to the app's
// .wxapi.WXPayEntryActivity, and the payment is never made, so the response is "cancelled" (errCode -2) unless a
// test sets payErrCode to 0 itself. Then a pay request is paid the way WeChat pays it: its prepayId is reported to
// the WeChat pay service with its partnerId, found beside the unified order URL (the ask.payOrderUrl property) under "wxpay"; when
// that fails, the response is an error (errCode -1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

public class WXAPIFactory {
	/** errCode of every pay response; a test hook. */
	public static int payErrCode = -2;

	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type", EXTRA_ERR_CODE = "_wxapi_err_code";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// Always true in this stub, which registers nothing; the real SDK returns false
				// when registration fails.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				int errCode = payErrCode;
				if (errCode == 0 && req instanceof PayReq) {
					try {
						String url = URI.create(System.getProperty("ask.payOrderUrl", "")).resolve("wxpay").toString();
						HttpURLConnection c = (HttpURLConnection) new java.net.URL(url).openConnection();
						c.setDoOutput(true);
						OutputStream out = c.getOutputStream();
						PayReq pay = (PayReq) req;
						out.write(("<xml><partnerid>" + pay.partnerId + "</partnerid><prepay_id>" + pay.prepayId + "</prepay_id></xml>").getBytes("UTF-8"));
						out.close();
						String answer = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
						errCode = answer.contains("<return_code>SUCCESS</return_code>") ? 0 : -1;
					} catch (Exception e) {
						errCode = -1;
					}
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_COMMAND_TYPE, req.getType()).putExtra(EXTRA_ERR_CODE, errCode);
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				// Every intent becomes a PayResp and onReq is never called; the real SDK picks the
				// response type by command type and passes WeChat's own requests to onReq.
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, payErrCode);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
