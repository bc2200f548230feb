/*
 * Click handler that opens UserInfoActivity for the answerer of the result screen's current task,
 * passing the answer's userId as the userId extra.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.ui.UserInfoActivity;

class AskApplyUserClickListener  implements View.OnClickListener {
	final AskApplyResultActivity mActivity;
	
	AskApplyUserClickListener(AskApplyResultActivity activity){
		mActivity= activity;
	}

	@Override
	public void onClick(View v) {
		
		// The task is read at click time, so a reloaded task is used; a null task, a missing
		// answer or an empty userId makes the tap do nothing.
		if( mActivity.task != null
				&& mActivity.task.answer != null
				&& StringUtils.isNotEmpty(mActivity.task.answer.userId)){
			Intent intent = new Intent(mActivity, UserInfoActivity.class);
			intent.putExtra("userId", mActivity.task.answer.userId);
			mActivity.startActivity(intent);
	    }
	}

}
