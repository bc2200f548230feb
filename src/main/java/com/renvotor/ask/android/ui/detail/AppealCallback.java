/*
 * Appeal callback for AskApplyResultActivity. Only onSuccess adds behavior; the parse and failure
 * overrides pass straight to the base class.
 */
package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class  AppealCallback extends RequestCallback  {

	final AskApplyResultActivity mActivity;
	
	AppealCallback(AskApplyResultActivity activity){
		mActivity= activity;
	}
	
	/**
	 * Adds nothing to the base parse.
	 */
	@Override
	public boolean onParse(HttpRequest request, Object data) {
		return super.onParse( request, data);
	}

	@Override
	public void onSuccess(HttpRequest request, Object data) {
		// The base success step runs before the toast and finish.
		super.onSuccess( request, data);
     
		// After a successful request, the response message text is toasted and the screen closes
		// without setting a result.
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());
		mActivity.finish();
	}
	@Override
	public void onFailure(HttpRequest request, Object data) {
		// Nothing is closed on failure, so the activity stays open.
		super.onFailure( request, data);
	}
}
