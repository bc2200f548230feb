/*
 * Handles a home list response in two phases. onParse reads the JSON body, stores requestTime and
 * loadUrl on the fragment, and puts the parsed list, answering task and ads into the request's
 * extras. onSuccess then applies those extras to the fragment's tasks, top ads, answering
 * countdown, add button and adapter. A request of type 1 replaces the list, and any other type
 * appends to it.
 */
package com.renvotor.ask.android.ui.home;

import java.util.List;

import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;

class AskListLoadCallback extends RequestCallback{

	final CenterFragment centerFragment;
	
	AskListLoadCallback(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void onStart(HttpRequest request, Object msg) {
		super.onStart(request, msg);
	}
	
	@Override
	public boolean onParse(HttpRequest request, Object msg) {
		// Nothing is parsed unless the base callback reports the response as processed, and its
		// result is returned unchanged.
		boolean processed = super.onParse(request, msg);
		if (processed) {
			JSONObject json = request.getJsonBody();
			// These two fields are overwritten by each parsed response, not only by the first
			// page.
			this.centerFragment.requestTime = JsonUtil.getLong(json, "systemTime");
			this.centerFragment.loadUrl = JsonUtil.getString(json, "nextPageURL");
			// The keys "list", "answering" and "ads" must match the reads in onSuccess. Keeping
			// JSON work here leaves onSuccess to update the UI only.
			request.getExtras().put("list", this.centerFragment.parseTasks(json));
			request.getExtras().put("answering", this.centerFragment.parseAnswering(json));
			request.getExtras().put("ads", this.centerFragment.parseAdverts(json));
		}
		return processed;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpRequest request, Object msg) {
		// listView.onRefreshComplete() is called on both success and error.
		this.centerFragment.listView.onRefreshComplete();
		// This may be null, which the check below allows for.
		List<AskItem> tasks = (List<AskItem>) request.getExtras().get("list");
		// type 1 reloads the whole list together with the top ads
		if (request.getType() == 1) {
			// Clearing before the append below gives replace-or-append. For example, 3 items on a
			// type-1 response leave exactly 3 items, while 3 on another type added to 10 give 13.
			this.centerFragment.tasks.clear();
			this.centerFragment.adverts = (List) request.getExtras().get("ads");
			this.centerFragment.showTopAds();
		}
		if (tasks != null) {
			this.centerFragment.tasks.addAll(tasks);
		}
		// The empty view shows exactly when the combined list has no items.
		this.centerFragment.setEmptyVisible(this.centerFragment.tasks.size() == 0);

		// Replaced on every response, so a null value clears an earlier task. A task starts the
		// countdown from the request timestamp to its completeTime.
		this.centerFragment.answeringTask = (AskItem) request.getExtras().get("answering");
		if (this.centerFragment.answeringTask != null) {
			this.centerFragment.countOverHelper.start(request.getTimestamp(),
					this.centerFragment.answeringTask.completeTime);
		} else {
			this.centerFragment.setAnsweringVisible(false);
		}
		// The add button is shown only when no answering task came back.
		this.centerFragment.setAddButtonVisible(this.centerFragment.answeringTask == null);

		// The adapter gets the fragment's tasks list after all the changes above.
		this.centerFragment.adapter.setItems(this.centerFragment.tasks);
	}

	@Override
	public void onError(HttpRequest request, Object msg) {
		super.onError(request, msg);
		// The error path also ends the pull indicator, so a failed load does not leave it
		// spinning.
		this.centerFragment.listView.onRefreshComplete();
	}

}
