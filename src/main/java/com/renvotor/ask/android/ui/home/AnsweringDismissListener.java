package com.renvotor.ask.android.ui.home;

import com.renvotor.ask.android.widget.CountdownListener;

class AnsweringDismissListener implements CountdownListener{

	final CenterFragment centerFragment;
	
	AnsweringDismissListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onTick(boolean dissmissed) {
		// Only when not dismissed is the task cleared before the refresh. A dismissed countdown
		// keeps it.
		if (!dissmissed) {
			this.centerFragment.answeringTask = null;
		}
		this.centerFragment.refreshAnsweringState();
	}

}
