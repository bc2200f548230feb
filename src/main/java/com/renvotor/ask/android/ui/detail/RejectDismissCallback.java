/*
 * Request callback for the reject screen that dismisses the activity's progress dialog when the
 * request ends. On success it also toasts the server message, sets RESULT_OK and finishes the
 * activity.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class  RejectDismissCallback extends RequestCallback  {

	RejectDismissCallback(RejectAnswerActivity activity){
		mActivity = activity;
	}
	final RejectAnswerActivity mActivity;
	/**
	 * Unlike onFailure, this does not call the base class method.
	 */
	@Override
	public void onSuccess(HttpRequest request, Object data) {

		
		// The null check covers the case where no progress dialog was created.
		if( mActivity.progressDialog != null )mActivity.progressDialog.dismiss();
		
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
	
	@Override
	public void onFailure(HttpRequest request, Object data) {
		super.onFailure(request, data);
		if( mActivity.progressDialog != null )mActivity.progressDialog.dismiss();
	}
}
