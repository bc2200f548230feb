package com.renvotor.ask.android.ui.detail;

import android.view.View;

class GoApplyBackListener implements View.OnClickListener {

	GoApplyBackListener(AskGoApplyDetailActivity activity){
		mActivity = activity;
	}
	final AskGoApplyDetailActivity mActivity;
	

	@Override
	public void onClick(View v) {

		// This click accepts the answer through the activity.
		mActivity.acceptAnswer();
		
	}

}
