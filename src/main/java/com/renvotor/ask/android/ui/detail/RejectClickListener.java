/*
 * Click handler that opens RejectAnswerActivity for a result under request code 1007, passing the
 * apply-detail screen's current task as the extra_first extra.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.view.View;

class RejectClickListener implements View.OnClickListener {

	RejectClickListener(AskGoApplyDetailActivity activity){
		mActivity = activity;
	}
	final AskGoApplyDetailActivity mActivity;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mActivity,RejectAnswerActivity.class);
		intent.putExtra("extra_first", mActivity.task);
		mActivity.startActivityForResult(intent, 1007);
	}

}
