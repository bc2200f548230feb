/*
 * Handles answer-list page responses in two phases. parseResponse copies systemTime and
 * nextPageURL onto the activity and parses dataList into AskItem objects, which it leaves in the
 * request extras under "list". onSuccess takes that list and either replaces or extends
 * answerList, depending on the request type, then hands it to the adapter. Both success and
 * failure end the pull-to-refresh animation.
 */
package com.renvotor.ask.android.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;

class MyAnswerListLoadCallback extends RequestCallback {
	private final MyAnswerListActivity activity;

	MyAnswerListLoadCallback(MyAnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object responseObject) {
		// Items are parsed only when the base check passes. Its verdict is returned unchanged even
		// if the parsing below throws.
		boolean valid = super.parseResponse(request, responseObject);

		if (valid) {
			try {
				JSONObject jsonObject = request.getJsonBody();

				// The server's systemTime becomes serverTime. The adapter later passes it with each
				// createTime to setTimeAgo.
				activity.serverTime = JsonUtil.getLong(jsonObject, "systemTime");
				activity.nextPageUrl = JsonUtil.getString(jsonObject, "nextPageURL");

				// A missing or non-array dataList leaves array null and yields an empty list, so
				// onSuccess still runs, with zero new rows.
				JSONArray array = jsonObject.optJSONArray("dataList");

				List<AskItem> dataList = new ArrayList<AskItem>();

				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonItem = array.optJSONObject(i);

						AskItem askItem = new AskItem();

						askItem.taskId = JsonUtil.getString(jsonItem, "taskId");
						askItem.topic = StringUtils.normalize(JsonUtil.getString(
								jsonItem, "topic"));
						askItem.price = JsonUtil.getInt(jsonItem,
								"price");
						askItem.rewardPrice = JsonUtil.getInt(jsonItem,
								"rewardPrice");
						askItem.countPrice = JsonUtil.getInt(jsonItem,
								"countPrice");
						askItem.status = JsonUtil.getInt(jsonItem,
								"status");
						askItem.subjectId = JsonUtil.getString(jsonItem,
								"subjectId");
						askItem.subjectName = JsonUtil.getString(jsonItem,
								"subjectName");
						askItem.statusName = JsonUtil
								.getString(jsonItem, "statusName");
						askItem.createTime = JsonUtil.getLong(jsonItem, "createTime");
						askItem.requestUrl = JsonUtil.getString(jsonItem, "requestURL");

						dataList.add(askItem);
					}
				}
				
				// The parsed list reaches onSuccess only through the request extras. If anything
				// above throws, nothing is stored and onSuccess reads null, although serverTime
				// may already have been updated.
				request.getExtras().put("list", dataList);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return valid;
	}

	@Override
	public void onSuccess(HttpRequest request, Object responseObject) {
		super.onSuccess(request, responseObject);

		// The refresh animation is stopped before the list changes, matching the failure path
		// below.
		activity.listView.onRefreshComplete();

		@SuppressWarnings("unchecked")
		List<AskItem> result = (List<AskItem>) request.getExtras().get("list");

		// Type 1 clears the existing rows first, so the page replaces them. Any other type
		// appends: with 10 rows shown and 10 new, type 1 leaves 10 rows and other types leave 20.
		if (request.getType() == 1) {
			activity.answerList.clear();
		}

		if (result != null) {
			activity.answerList.addAll(result);
		}

		// The same answerList instance goes back to the adapter, so adapter positions and the
		// click listener's indexes stay aligned.
		activity.adapter.setItems(activity.answerList);
	}

	@Override
	public void onFailure(HttpRequest request, Object responseObject) {
		super.onFailure(request, responseObject);

		activity.listView.onRefreshComplete();
	}
}
