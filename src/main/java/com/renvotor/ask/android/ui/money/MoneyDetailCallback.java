/*
 * Receives each record-list page for MoneyDetailListActivity: the first page from loadList and
 * later pages from loadNextPage. checkResult parses the body with parseItems and stores the next
 * page URL on the activity. onSuccess then merges the parsed items into the activity's list and
 * hands that list to the adapter. Both success and failure end the pull-to-refresh animation.
 */
package com.renvotor.ask.android.ui.money;

import java.util.List;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class MoneyDetailCallback extends RequestCallback {
	
	final MoneyDetailListActivity activity;
	
	MoneyDetailCallback(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart(HttpRequest request, Object extraData) {
		super.onStart(request, extraData);
	}
	
	@Override
	public boolean checkResult(HttpRequest request, Object extraData) {
		boolean success = super.checkResult(request, extraData);
		if (success) {
			JSONObject json = request.getJsonBody();
			JsonUtil.getLong(json, "systemTime");
			// Overwritten on every successful page, so loadNextPage always follows the URL from
			// the latest response.
			activity.nextPageUrl = JsonUtil.getString(json, "nextPageURL");
			// Parsed items ride in the request's extras from checkResult to onSuccess.
			request.getExtras().put("list", activity.parseItems(json));
		}
		return success;
	}
	
	@Override
	public void onSuccess(HttpRequest request, Object extraData) {
		activity.listView.onRefreshComplete();
		List items = (List) request.getExtras().get("list");
		// Type 1 marks a first-page load, so the old rows are dropped. Type 2 pages are appended:
		// 20 rows shown plus 20 loaded gives 40.
		if (request.getType() == 1) {
			activity.items.clear();
		}
		if (items != null) {
			activity.items.addAll(items);
		}
		// The adapter receives the same list object it was built with.
		activity.adapter.setItems(activity.items);
	}
	
	@Override
	public void onFailure(HttpRequest request, Object extraData) {
		super.onFailure(request, extraData);
		// Ends the spinner on failure too, so the list can be pulled again.
		activity.listView.onRefreshComplete();
	}
}
