/*
 * Forwards the list's last-item-visible event to CommentListActivity.loadNextPage, which decides
 * whether another page is actually requested.
 */
package com.renvotor.ask.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final CommentListActivity activity;

	CommentLoadMoreListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadNextPage();
	}

}
