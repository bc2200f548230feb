/*
 * Handles the Alipay order response for MoneyInActivity. When the base check passes, checkResult
 * copies the orderInfo string into the request's extras. onSuccess then reads it back from there
 * and passes it, with the activity, to PaymentStarter.startPayment. The extras map is the only
 * link between the two methods.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.alipay.PaymentStarter;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class AliOrderCallback extends RequestCallback {
	
	final MoneyInActivity activity;
	
	AliOrderCallback(MoneyInActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean checkResult(HttpRequest request, Object extraData) {
		boolean yesno = super.checkResult(request, extraData);
		if (yesno) {
			JSONObject json = request.getJsonBody();
			JsonUtil.getLong(json, "systemTime");
			request.getExtras().put("orderInfo", JsonUtil.getString(json, "orderInfo"));
		}
		return yesno;
	}

	@Override
	public void onSuccess(HttpRequest request, Object extraData) {
		super.onSuccess(request, extraData);
		Logger.debug(request.getExtras().get("orderInfo"));
		// A missing orderInfo casts to null without error and is passed on as null.
		PaymentStarter.startPayment(activity, (String) request.getExtras().get("orderInfo"));
	}

	@Override
	public void onFailure(HttpRequest request, Object extraData) {
		super.onFailure(request, extraData);
	}
}
