/*
 * Ties the list's pull gestures to the center fragment. Pulling down reloads through loadTasks and
 * pulling up pages through loadMore. The refresh view argument is not read.
 */
package com.renvotor.ask.android.ui.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PullToRefreshListener implements OnRefreshListener2 {
	final CenterFragment centerFragment;
	
	PullToRefreshListener(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		this.centerFragment.loadTasks();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		this.centerFragment.loadMore();
	}
}
