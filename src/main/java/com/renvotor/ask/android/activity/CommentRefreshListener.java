/*
 * Restarts the list from its first page when the user pulls to refresh, by calling loadFirstPage
 * on the activity it was given.
 */
package com.renvotor.ask.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CommentListActivity activity;

	CommentRefreshListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.loadFirstPage();
	}

}
