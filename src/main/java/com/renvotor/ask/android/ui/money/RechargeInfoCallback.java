/*
 * Loads the recharge strategy for MoneyInActivity. checkResult derives coinRate from the
 * coinNumber and rmbNumber fields and stores desc. onSuccess then wires the pay buttons and shows
 * the rate and description. On failure the screen closes, so the buttons are never wired without a
 * rate.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class RechargeInfoCallback extends RequestCallback {

	final MoneyInActivity activity;
	
	RechargeInfoCallback(MoneyInActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean checkResult(HttpRequest request, Object extraData) {
		boolean yesno = super.checkResult(request, extraData);
		if (yesno) {
			JSONObject json = request.getJsonBody();
			float su1 = JsonUtil.getFloat(json, "coinNumber");
			float su2 = JsonUtil.getFloat(json, "rmbNumber");
			activity.desc = JsonUtil.getString(json, "desc");
			// The pattern "\\n" is a backslash followed by n; each such pair in desc becomes a
			// real line break.
			activity.desc = activity.desc.replace("\\n", "\n");
			// coinRate is the product of the two numbers.
			activity.coinRate = su1 * su2;
		}
		return yesno;
	}
	
	@Override
	public void onSuccess(HttpRequest request, Object extraData) {
		super.onSuccess(request, extraData);
		// The pay buttons get their listener only here, after coinRate is set.
		activity.findViewById(R.id.aliPayBtn).setOnClickListener(activity);
		activity.findViewById(R.id.weixinPayBtn).setOnClickListener(activity);
		// Shows the integer part of 1/coinRate: a rate of 0.5 shows 2, and 0.3 gives 3.33, which
		// shows 3.
		activity.coinTitleView.setText(((int) (1.0f / activity.coinRate)) + "财富值" + "=1人民币");
		activity.coinDescView.setText(activity.desc + "");
	}
	
	@Override
	public void onFailure(HttpRequest request, Object extraData) {
		super.onFailure(request, extraData);
		activity.finish();
	}
}
