/*
 * Shows a pull-to-refresh list of comments, loaded page by page, starting from the URL passed as
 * "extra_first". onCreate wires a pull-down refresh to loadFirstPage and reaching the last row to
 * loadNextPage. Both methods send an HttpTask whose response goes to the same CommentListCallback,
 * which is built with this activity.
 */
package com.renvotor.ask.android.activity;

import android.os.Bundle;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends TopBackActivity {

	private String firstPageUrl = "";

	PullToRefreshListView listView = null;

	/**
	 * The adapter is built over this same list instance, so the list and the adapter share one
	 * object.
	 */
	List comments = new ArrayList();

	String cursor = "";

	CommentListAdapter adapter = null;

	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_main);

		setTitleText("评论列表");

		firstPageUrl = getIntent().getStringExtra("extra_first");

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new CommentListAdapter(this, this, null, comments);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(loadMoreListener);
		// The refreshing indicator is shown and the first load starts right away, without waiting
		// for the user to pull.
		listView.setRefreshing(true);
		loadFirstPage();
	}

	/**
	 * Field initializers run at construction, so this listener already exists when onCreate
	 * registers it, even though it is declared below onCreate.
	 */
	private PullToRefreshBase.OnRefreshListener refreshListener = new CommentRefreshListener(this);

	private PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new CommentLoadMoreListener(this);

	/**
	 * 第一页的数据加载
	 */
	final void loadFirstPage() {
		HttpRequest req = new HttpRequest();
		req.setUrl(firstPageUrl);
		// Type 1 marks a first-page request and type 2 a next-page request. Responses to both go
		// to the one shared callback.
		req.setType(1);
		new HttpTask(req, responseListener, this);
	}

	/**
	 * 加载下一页数据
	 */
	final void loadNextPage() {
		// cursor is used as the URL of the next page, and an empty cursor sends nothing. hasMore
		// is cleared before sending, so repeated last-item events during the load start no second
		// request.
		if (hasMore && StringUtils.isNotEmpty(cursor)) {
			hasMore = false;
			HttpRequest req = new HttpRequest();
			req.setType(2);
			req.setUrl(cursor);
			new HttpTask(req, responseListener, this);
		}
	}

	private RequestCallback responseListener = new CommentListCallback(this);

}
