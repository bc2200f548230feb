package com.renvotor.ask.android.ui.home;

import com.renvotor.ask.android.widget.CountdownListener;

class AnsweringDismissListener implements CountdownListener{

	final CenterFragment centerFragment;
	
	AnsweringDismissListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onTick(boolean timeLeft) {
		// Only when no time is left is the task cleared before the refresh. A running countdown
		// keeps it.
		if (!timeLeft) {
			this.centerFragment.answeringTask = null;
		}
		this.centerFragment.refreshAnsweringState();
	}

}
