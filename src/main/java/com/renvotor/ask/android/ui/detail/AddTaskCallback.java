/*
 * Completes posting a question. On success it re-enables the form, shows the message, opens the
 * unanswered-question detail screen for the new task and closes the post screen. On failure it
 * runs the base handling and then only re-enables the form.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;

class  AddTaskCallback extends RequestCallback  {

	AddTaskCallback(PostAskActivity activity){
		mActivity = activity;
	}
	final PostAskActivity mActivity;
	/**
	 * super.onSuccess is not called here, while onFailure calls its super first.
	 */
	@Override
	public void onSuccess(HttpRequest request, Object data) {

		// Both outcomes re-enable submit and close the progress dialog, which may be null, so a
		// failed post can be retried.
		mActivity.submitButton.setEnabled( true );
		if( mActivity.progressDialog != null ){
			mActivity.progressDialog.dismiss();
		}		
		// The toast shows whatever request.getMessage() returns.
		ToastUtils.show(mActivity.getBaseContext(), request.getMessage());
		
		// The detail screen starts before finish, so the post screen is replaced rather than just
		// closed.
		Intent intent = new Intent(mActivity, AskNoAnswerDetailActivity.class);
		AskItem item = new AskItem();
		// The detail screen gets only the server's requestURL, wrapped in an otherwise empty
		// AskItem.
		item.requestUrl = JsonUtil.getString(request.getJsonBody(), "requestURL");
		// Sent as a Serializable extra under the key "extra_first".
		intent.putExtra("extra_first", item);
		mActivity.startActivity(intent);
		// Finishing here keeps Back from returning to the submitted form.
		mActivity.finish();
	}
	
	@Override
	public void onFailure(HttpRequest request, Object data) {
		super.onFailure(request, data);
		// The same restore steps as on success, run after the base failure handling.
		mActivity.submitButton.setEnabled( true );
		if( mActivity.progressDialog != null ){
			mActivity.progressDialog.dismiss();
		}		
	}
}
