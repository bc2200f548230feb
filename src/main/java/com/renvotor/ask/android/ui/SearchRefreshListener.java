/*
 * Links the search list's pull gestures to loading: pulling down calls search() again and pulling
 * up loads the next page of results.
 */
package com.renvotor.ask.android.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 搜索回答
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	private final SearchActivity activity;

	SearchRefreshListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.search();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadNextPage();
	}

}
