/*
 * Routes pull gestures on the record list: pulling down reloads the first page through loadList,
 * and pulling up fetches the next page through loadNextPage.
 */
package com.renvotor.ask.android.ui.money;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final MoneyDetailListActivity activity;
	
	PullRefreshListener(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.loadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadNextPage();
	}
}
