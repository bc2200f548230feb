/*
 * Shows the user's own answers in a pull-to-refresh list with paging. loadFirstPage requests the
 * "myAnswerList" URL, and loadNextPage follows nextPageUrl. Both requests share responseHandler, a
 * MyAnswerListLoadCallback that is handed this activity. The list fields are package-private, so
 * the refresh, item and load listener classes, which all receive this activity, can reach them.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;

import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.http.HttpCallback;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerListActivity extends TopBackActivity {
	PullToRefreshListView listView = null;

	MyAnswerListAdapter adapter = null;
	/**
	 * The adapter is given this same list object. Its contents must be changed in place: if the
	 * field is reassigned, the adapter keeps showing the old list.
	 */
	List answerList = new ArrayList();
	long serverTime = 0;
	String nextPageUrl = null;

	private OnRefreshListener2 refreshListener = new MyAnswerListRefreshListener(
			this);
	private OnItemEventListener adapterListener = new MyAnswerListItemClickListener(
			this);
	private HttpCallback responseHandler = new MyAnswerListLoadCallback(
			this);

	final void loadFirstPage() {
		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("myAnswerList"));
		// Type 1 here and type 2 in loadNextPage tell apart the two requests that share
		// responseHandler.
		req.setType(1);
		new HttpTask(req, responseHandler, this);
	}

	final void loadNextPage() {
		if (!StringUtils.isEmpty(nextPageUrl)) {
			HttpRequest req = new HttpRequest();
			req.setUrl(nextPageUrl);
			req.setType(2);
			new HttpTask(req, responseHandler, this);
		} else {
			// When there is no next page, the refresh is still completed so the pull-up indicator
			// stops instead of staying active.
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This screen reuses the a_my_ask_list layout.
		setContentView(R.layout.a_my_ask_list);
		setTitleText("我的回答");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new MyAnswerListAdapter(this, this, adapterListener,
				answerList);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.emptyView));
		listView.setOnRefreshListener(refreshListener);
		// Mode.BOTH enables both pull-down and pull-up, which the OnRefreshListener2 receives as
		// separate events.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		// The loading indicator is shown before the first request is sent.
		listView.setRefreshing();
		loadFirstPage();
	}

}
