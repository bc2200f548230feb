package com.renvotor.ask.android.ui.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.j;

/**
 * Both callbacks only forward to CenterFragment; no state is kept here.
 */
class PullToRefreshListener implements j{
	final CenterFragment centerFragment;
	
	PullToRefreshListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		this.centerFragment.loadTasks();
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		this.centerFragment.loadMore();
	}
}
