// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves
// it). There is no WeChat app: a sent request comes straight back to the app's
// .wxapi.WXPayEntryActivity, and the payment is never made, so the response is "cancelled"
// (errCode -2) unless a test sets payErrCode to 0 itself.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** errCode of every pay response; a test hook. */
	public static int payErrCode = -2;

	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_COMMAND_TYPE, req.getType()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = payErrCode;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
