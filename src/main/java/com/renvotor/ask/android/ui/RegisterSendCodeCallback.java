/*
 * Callback for the send-code request of RegisterActivity; only success is overridden, and failures
 * keep RequestCallback's handling.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * 请求成功后开始倒计时
 */
class RegisterSendCodeCallback extends RequestCallback {
	private final RegisterActivity activity;

	/**
	 * The activity is kept so onSuccess can reach its countDownButton.
	 */
	RegisterSendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object responseObject) {
		// Adds nothing, so the base class alone decides whether the response is valid.
		return super.parseResponse(request, responseObject);
	}

	/**
	 * Shows the request message text as a toast with the success icon, then starts countDownButton.
	 * The screen stays open.
	 */
	@Override
	public void onSuccess(HttpRequest request, Object responseObject) {
		// super.onSuccess is not called, so base success handling is skipped, and the toast uses
		// the application instance.
		ToastUtils.showIconToast(BaseApplication.getInstance(), request.getMessage(),
				R.drawable.succeed);
		activity.countDownButton.startCountdown();
	}

}
