package com.renvotor.ask.android.ui.detail;

import android.view.View;

class HomeBackListener implements View.OnClickListener {

	HomeBackListener(AskHomeDetailActivity activity){
		mActivity = activity;
	}
	final AskHomeDetailActivity mActivity;
	

	@Override
	public void onClick(View v) {

		// This click starts qualification certification through the activity.
		mActivity.qualificationCertify();
		
	}

}
