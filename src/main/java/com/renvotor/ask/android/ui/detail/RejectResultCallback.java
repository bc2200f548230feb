/*
 * Request callback for the reject screen. On success it toasts the server message, sets RESULT_OK
 * and finishes the activity; failure goes to RequestCallback with nothing added.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class  RejectResultCallback extends RequestCallback  {

	RejectResultCallback(RejectAnswerActivity activity){
		mActivity = activity;
	}
	final RejectAnswerActivity mActivity;
	/**
	 * super.onSuccess is not called here.
	 */
	@Override
	public void onSuccess(HttpRequest request, Object data) {

		
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
	
	@Override
	public void onFailure(HttpRequest request, Object data) {
		super.onFailure(request, data);
	}
}
