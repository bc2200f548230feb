/*
 * Click handler that passes the tap straight to the result screen's agreeRefuseAnswer method and
 * does no work of its own.
 */
package com.renvotor.ask.android.ui.detail;

import android.view.View;

class ApplyResultCloseListener implements View.OnClickListener {

	ApplyResultCloseListener(AskApplyResultActivity activity){
		mActivity = activity;
	}
	final AskApplyResultActivity mActivity;
	

	@Override
	public void onClick(View v) {

		mActivity.agreeRefuseAnswer();
		
	}

}
