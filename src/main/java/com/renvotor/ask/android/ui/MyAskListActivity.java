/*
 * Lists the user's own questions with pull-to-refresh paging. It uses the same first-page and
 * next-page scheme as the answer list, but requests the "myTaskList" URL and handles replies with
 * MyAskListLoadCallback. It also reloads from the first page when a screen started with request
 * code 10001 returns RESULT_OK. The refresh, header and item listener classes are built with this
 * activity so they can reach its package-private state.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.http.HttpCallback;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAskListActivity extends TopBackActivity {
	PullToRefreshListView listView = null;

	MyAskListAdapter adapter = null;
	/**
	 * This is the adapter's backing list, so update it in place. Replacing the field would leave
	 * the adapter with the old list.
	 */
	List taskList = new ArrayList();
	long serverTime = 0;
	String nextPageUrl = null;

	private OnRefreshListener2 refreshListener = new MyAskListRefreshListener(
			this);
	private OnRefreshListener modeListener = new MyAskListHeaderRefreshListener(
			this);
	private OnItemEventListener adapterListener = new MyAskListItemClickListener(
			this);
	private HttpCallback responseHandler = new MyAskListLoadCallback(
			this);

	final void loadFirstPage() {
		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("myTaskList"));
		// Type 1 marks a first-page request and type 2 a next-page request, because both go
		// through the same responseHandler.
		req.setType(1);
		new HttpTask(req, responseHandler, this);
	}

	final void loadNextPage() {
		// An empty or null nextPageUrl sends no request and calls listView.onRefreshComplete() instead.
		if (!StringUtils.isEmpty(nextPageUrl)) {
			HttpRequest req = new HttpRequest();
			req.setUrl(nextPageUrl);
			req.setType(2);
			new HttpTask(req, responseHandler, this);
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 10001 returning RESULT_OK reloads the first page; any other result
		// leaves the list as it is.
		if (requestCode == 10001) {
			if (resultCode == RESULT_OK) {
				// The indicator is shown first so the reload looks like a normal pull-down
				// refresh.
				listView.setRefreshing();
				loadFirstPage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_my_ask_list);
		setTitleText("我的提问");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new MyAskListAdapter(this, this, adapterListener,
				taskList);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.emptyView));
		listView.setOnRefreshListener(refreshListener);
		// Same setup order as MyAnswerListActivity: adapter, empty view, listener and mode, then
		// listView.setRefreshing().
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		listView.setRefreshing();
		loadFirstPage();
	}

}
