/*
 * Opens the post-answer screen for the fragment's current answering task, passed as "extra_first".
 * Clicks with no task set do nothing. AskListLoadCallback sets the task from each list response,
 * and AnsweringDismissListener clears it when time runs out.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.ui.detail.PostAnswerActivity;

class PostAnswerClickListener implements View.OnClickListener {

	final CenterFragment centerFragment;
	
	PostAnswerClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onClick(View v) {
		if (this.centerFragment.answeringTask != null) {
			Intent intent = new Intent(this.centerFragment.getActivity(),
					PostAnswerActivity.class);
			intent.putExtra("extra_first", this.centerFragment.answeringTask);
			this.centerFragment.startActivity(intent);
		}
	}

}
