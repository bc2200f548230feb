/*
 * Click listener that holds the detail activity and forwards every click to its acceptAnswer,
 * whichever view was clicked.
 */
package com.renvotor.ask.android.ui.detail;

import android.view.View;

class AcceptAnswerClickListener implements View.OnClickListener {

	AcceptAnswerClickListener(AskGoApplyDetailActivity activity){
		mActivity = activity;
	}
	final AskGoApplyDetailActivity mActivity;
	

	@Override
	public void onClick(View v) {

		// This click accepts the answer through the activity.
		mActivity.acceptAnswer();
		
	}

}
