package com.renvotor.ask.android.ui;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * On success, shows the request message text as a toast with the success icon, then closes the
 * activity. Failures go to RequestCallback.
 */
class ModifyAliPayFinishCallback extends RequestCallback {
	private final ModifyAliPayActivity activity;

	ModifyAliPayFinishCallback(ModifyAliPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object responseObject) {
		return super.parseResponse(request, responseObject);
	}

	@Override
	public void onSuccess(HttpRequest request, Object responseObject) {
		ToastUtils.showIconToast(BaseApplication.getInstance(), request.getMessage(),
				R.drawable.succeed);
		activity.finish();
	}
}
