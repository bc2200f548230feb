/*
 * Click handler that asks the result screen to show dialog id 231 through showDialogSafely,
 * passing null as the second argument.
 */
package com.renvotor.ask.android.ui.detail;

import android.view.View;

class ApplyResultRetryListener implements View.OnClickListener {

	ApplyResultRetryListener(AskApplyResultActivity activity){
		mActivity = activity;
	}
	final AskApplyResultActivity mActivity;
	

	@Override
	public void onClick(View v) {

		mActivity.showDialogSafely(231, null);
	}

}
