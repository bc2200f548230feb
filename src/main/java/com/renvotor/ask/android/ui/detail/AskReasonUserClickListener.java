/*
 * Click handler that opens UserInfoActivity for the author of the appeal reply on the result
 * screen's current task, passing answerReason.userId as the userId extra.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.ui.UserInfoActivity;

class AskReasonUserClickListener  implements View.OnClickListener {
	final AskApplyResultActivity mActivity;
	
	AskReasonUserClickListener(AskApplyResultActivity activity){
		mActivity= activity;
	}

	@Override
	public void onClick(View v) {
		
		// The task is read at click time; a null task, a missing answerReason or an empty userId
		// makes the tap do nothing.
		if( mActivity.task != null
				&& mActivity.task.answerReason != null
				&& StringUtils.isNotEmpty(mActivity.task.answerReason.userId)){
			Intent intent = new Intent(mActivity, UserInfoActivity.class);
			intent.putExtra("userId", mActivity.task.answerReason.userId);
			mActivity.startActivity(intent);
	    }
	}
}
