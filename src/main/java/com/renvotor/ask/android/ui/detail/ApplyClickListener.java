/*
 * Click listener that holds the detail activity and forwards every click to its
 * qualificationCertify, whichever view was clicked.
 */
package com.renvotor.ask.android.ui.detail;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

	ApplyClickListener(AskHomeDetailActivity activity){
		mActivity = activity;
	}
	final AskHomeDetailActivity mActivity;
	

	@Override
	public void onClick(View v) {

		// This click starts qualification certification through the activity.
		mActivity.qualificationCertify();
		
	}

}
