/*
 * Handles the WeChat Pay order response for MoneyInActivity. Unlike AliOrderCallback, it sends the
 * payment request from checkResult as soon as the base check passes, so the request goes out
 * before onSuccess runs. onSuccess only logs the orderInfo kept in the request's extras.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.weixin.WxPayHelper;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class WeixinOrderCallback extends RequestCallback {

	final MoneyInActivity activity;
	
	WeixinOrderCallback(MoneyInActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean checkResult(HttpRequest request, Object extraData) {
		boolean yesno = super.checkResult(request, extraData);
		if (yesno) {
			JSONObject json = request.getJsonBody();
			JsonUtil.getLong(json, "systemTime");
			// Kept in extras only for the debug log in onSuccess.
			request.getExtras().put("orderInfo", JsonUtil.getString(json, "orderInfo"));
			// Reads orderInfo from the body again instead of from extras.
			WxPayHelper.sendPayRequest(JsonUtil.getString(json, "orderInfo"));
		}
		return yesno;
	}

	@Override
	public void onSuccess(HttpRequest request, Object extraData) {
		super.onSuccess(request, extraData);
		Logger.debug(request.getExtras().get("orderInfo"));
	}

	@Override
	public void onFailure(HttpRequest request, Object extraData) {
		super.onFailure(request, extraData);
	}
}
