/*
 * Searches the "libraryList" endpoint by keyword and pages through the results in a
 * pull-to-refresh list. search sends the normalized text as a type 1 request, and loadNextPage
 * follows nextPageUrl as type 2. Both use SearchResultCallback, which is handed this activity. A
 * search starts from the keyboard's search action through SearchEditorActionListener, and
 * cancelBtn gets a SearchClearListener. Unlike the other list screens, nothing loads in onCreate.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

public class SearchActivity extends TopBackActivity {
	EditText searchEdit;
	PullToRefreshListView listView = null;
	SearchResultAdapter adapter = null;
	List resultList = new ArrayList();
	long serverTime = 0;
	int expiredTime = 20;
	String nextPageUrl = null;
	View emptyView;

	private OnItemEventListener adapterListener = new SearchItemClickListener(
			this);
	private OnRefreshListener2 refreshListener = new SearchRefreshListener(
			this);
	private HttpCallback responseHandler = new SearchResultCallback(
			this);

	final void search() {
		// Empty text is not rejected here; whatever StringUtils.normalize returns for it is sent
		// as the keyword.
		String key = searchEdit.getText().toString();

		HttpRequest req = new HttpRequest();
		req.getParams().put("keyword", StringUtils.normalize(key));
		req.setUrl(HttpUrlStore.getUrl("libraryList"));
		req.setType(1);

		// Passes true as the fourth HttpTask argument, as does the next-page request below. The
		// my-answer and my-question lists use the three-argument form instead.
		new HttpTask(req, responseHandler, this, true);
	}

	final void loadNextPage() {
		// With no nextPageUrl, no request is sent and listView.onRefreshComplete() is called instead.
		if (!StringUtils.isEmpty(nextPageUrl)) {
			HttpRequest req = new HttpRequest();
			req.setUrl(nextPageUrl);
			req.setType(2);
			new HttpTask(req, responseHandler, this, true);
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_search);
		setTitleText("搜答案");

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		adapter = new SearchResultAdapter(this, this, adapterListener,
				resultList);
		listView.setAdapter(adapter);
		emptyView = findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(refreshListener);
		// Both pull directions are enabled. setRefreshing is not called because no request is made
		// until the user searches.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		searchEdit = (EditText) findViewById(R.id.searchEdt);
		// IME_ACTION_SEARCH gives the keyboard a search action, which is delivered to the
		// SearchEditorActionListener set next.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		findViewById(R.id.cancelBtn).setOnClickListener(
				new SearchClearListener(this));
	}
}
