/*
 * Sort control for the time column. It selects sortKey 1 on CenterFragment, toggles sortType
 * between 1 and 2 with a matching arrow, then reloads the tasks and hides the sort panel.
 */
package com.renvotor.ask.android.ui.home;

import android.view.View;

import com.renvotor.ask.android.R;

class TimeSortClickListener implements View.OnClickListener{

	
	/**
	 * Holds all sort state and both icons; this listener keeps nothing of its own.
	 */
	final CenterFragment centerFragment;
	
	TimeSortClickListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	
	@Override
	public void onClick(View v) {
		// switch to sort key 1, starting with sort type 1
		if (this.centerFragment.sortKey != 1) {
			this.centerFragment.sortKey = 1;
			this.centerFragment.sortType = 1;
			// Switching keys resets the other column's arrow to down.
			this.centerFragment.moneyIcon.setImageResource(R.drawable.a_bottom_black);
		}

		// Switching first sets type 1, so the first click on a new key ends at type 2 with the up
		// arrow. Later clicks alternate between 1 and 2.
		if (this.centerFragment.sortType == 1) {
			this.centerFragment.sortType = 2;
			this.centerFragment.timeIcon.setImageResource(R.drawable.a_top_black);
		} else {
			this.centerFragment.sortType = 1;
			this.centerFragment.timeIcon.setImageResource(R.drawable.a_bottom_black);
		}

		// 业务
		this.centerFragment.loadTasks();
		// Runs after loadTasks on every click, including the first one on a new key.
		this.centerFragment.sortLayout.setVisibility(View.GONE);
	}

}
