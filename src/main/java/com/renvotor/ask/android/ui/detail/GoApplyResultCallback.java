/*
 * Request callback for the apply-detail screen. Parsing and failure go to RequestCallback
 * unchanged. On success it shows the server message as a toast, sets RESULT_OK and finishes the
 * activity.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class  GoApplyResultCallback extends RequestCallback  {

	final AskGoApplyDetailActivity mActivity;
	
	GoApplyResultCallback(AskGoApplyDetailActivity activity){
		mActivity= activity;
	}
	
	@Override
	public boolean onParse(HttpRequest request, Object data) {
		return super.onParse( request, data);
	}

	@Override
	public void onSuccess(HttpRequest request, Object data) {
		super.onSuccess( request, data);
     
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());

        // The result is set before finish so that it reaches the activity that started this
        // screen.
        mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
	@Override
	public void onFailure(HttpRequest request, Object data) {
		super.onFailure( request, data);
	}
}
