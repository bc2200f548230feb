/*
 * Callback for the send-code request of ModifyPwdActivity; success starts that screen's
 * countDownButton and failures keep RequestCallback's handling.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * On success, shows the request message text as a toast with the success icon, then starts
 * countDownButton. The screen stays open.
 */
class ModifyPwdSendCodeCallback extends RequestCallback {
	private final ModifyPwdActivity activity;

	ModifyPwdSendCodeCallback(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object responseObject) {
		// Delegates only, so the base class alone decides whether a response is valid.
		return super.parseResponse(request, responseObject);
	}

	/**
	 * super.onSuccess is not called, and BaseApplication's instance rather than the activity gives
	 * the toast its context.
	 */
	@Override
	public void onSuccess(HttpRequest request, Object responseObject) {
		ToastUtils.showIconToast(BaseApplication.getInstance(), request.getMessage(),
				R.drawable.succeed);
		// A failed request never reaches this line, so the button does not count down.
		activity.countDownButton.startCountdown();
	}

}
