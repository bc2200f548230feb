/*
 * Handles a single-direction pull refresh on the ask list: any refresh reloads the first page, and
 * this listener has no next-page path.
 */
package com.renvotor.ask.android.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyAskListHeaderRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final MyAskListActivity activity;

	MyAskListHeaderRefreshListener(MyAskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.loadFirstPage();
	}

}
