/*
 * Callback for the agree or refuse action on AskApplyResultActivity: success shows the message and
 * closes the screen with RESULT_OK, while parsing and failure only delegate to the base class.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class  AgreeRefuseCallback extends RequestCallback  {

	final AskApplyResultActivity mActivity;
	
	AgreeRefuseCallback(AskApplyResultActivity activity){
		mActivity= activity;
	}
	
	@Override
	public boolean onParse(HttpRequest request, Object data) {
		return super.onParse( request, data);
	}

	@Override
	public void onSuccess(HttpRequest request, Object data) {
		// Base success handling runs first.
		super.onSuccess( request, data);
     
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());
		// Unlike AppealCallback, this one sets RESULT_OK before finishing, so the caller
		// learns of the success.
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
	@Override
	public void onFailure(HttpRequest request, Object data) {
		// The override adds nothing, so failures behave as in the base class.
		super.onFailure( request, data);
	}
}
