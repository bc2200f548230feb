/*
 * Maps the two pull gestures on the answer list to page loads: pulling down reloads the first page
 * and pulling up requests the next one.
 */
package com.renvotor.ask.android.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyAnswerListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	private final MyAnswerListActivity activity;

	MyAnswerListRefreshListener(MyAnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadNextPage();
	}

}
