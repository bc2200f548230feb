/*
 * Callback for applying to answer a task from AskHomeDetailActivity. Success shows the message and
 * closes the detail screen. A failure whose result code is "qualificationCertification" opens
 * dialog 231 with the message instead of the base error handling.
 */
package com.renvotor.ask.android.ui.detail;

import android.os.Bundle;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class  ApplyAnswerCallback extends RequestCallback  {

	final AskHomeDetailActivity mActivity;
	
	ApplyAnswerCallback(AskHomeDetailActivity activity){
		mActivity= activity;
	}
	
	@Override
	public boolean onParse(HttpRequest request, Object data) {
		// Delegates only, so parsing matches the base class.
		return super.onParse( request, data);
	}

	@Override
	public void onSuccess(HttpRequest request, Object data) {
		super.onSuccess( request, data);
     
		// On success the response text is toasted and the detail screen finishes.
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());
		mActivity.finish();
	}
	
	@Override
	public void onFailure(HttpRequest request, Object data) {
		 // Same split as QualificationCallback: a "qualificationCertification" failure shows dialog
		 // 231 with the message as "msg", and others use the base handling.
		 if("qualificationCertification".equals( request.getResultCode() )){
	        	Bundle args = new Bundle();
	        	// getMessage() may give null, which Bundle.putString stores as is.
	        	args.putString("msg", request.getMessage());
		      // The base failure handling is skipped on this path, so only the dialog reports the
		      // error.
		      mActivity.showDialogSafely(231, args);
	    }else{
	    	super.onFailure( request, data);
	    }
	}
}
