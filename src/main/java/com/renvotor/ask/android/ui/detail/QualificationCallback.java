/*
 * Callback for the qualification check from AskHomeDetailActivity. A pass opens dialog 230. A
 * "qualificationCertification" failure opens dialog 231 with the message, and any other failure
 * gets the base handling.
 */
package com.renvotor.ask.android.ui.detail;

import android.os.Bundle;

import com.sollatro.lib.http.HttpRequest;
import com.renvotor.ask.android.common.RequestCallback;

class  QualificationCallback extends RequestCallback  {

	final AskHomeDetailActivity mActivity;
	
	QualificationCallback(AskHomeDetailActivity activity){
		mActivity= activity;
	}
	
	@Override
	public boolean onParse(HttpRequest request, Object data) {
		// Delegates only.
		return super.onParse( request, data);
	}

	/**
	 * super.onSuccess is not called, so the dialog is the only reaction to success and this class
	 * shows no toast.
	 */
	@Override
    public void onSuccess(HttpRequest request, Object data) {
        // A successful response opens dialog 230.
        mActivity.showDialogSafely(230, null);
	}
	@Override
	public void onFailure(HttpRequest request, Object data) {
		 // A failed "qualificationCertification" request shows dialog 231 with getMessage() as "msg".
		 // All other failures use the base handling.
		 if("qualificationCertification".equals( request.getResultCode() )){
	        	Bundle args = new Bundle();
	        	args.putString("msg", request.getMessage());
		      // The base failure handling is skipped on this path.
		      mActivity.showDialogSafely(231, args);
	    }else{
	    	super.onFailure( request, data);
	    }
	}
}
