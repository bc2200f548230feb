/*
 * Handles one page of search results. parseResponse stores the server time, expiry and next page
 * URL on SearchActivity and builds AskItem objects from dataList into the "list" extra. onSuccess
 * merges the items into activity.resultList, shows an empty message when there are no results,
 * hands the list to the adapter and ends the list view's refresh. onError only ends the refresh,
 * so the list does not stay in its loading state.
 */
package com.renvotor.ask.android.ui;

import android.view.View;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResultCallback extends RequestCallback {

	final  SearchActivity activity;
		
	SearchResultCallback(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean parseResponse(HttpRequest request, Object result) {
		if (super.parseResponse(request, result)) {
			try {
				JSONObject json = request.getJsonBody();
				JSONArray jsonArray = null;					
				
				// These fields are set before the items are parsed. If reading dataList throws,
				// they stay updated and the method still returns true with no list stored.
				activity.serverTime = JsonUtil.getLong(json, "systemTime");
				activity.expiredTime = JsonUtil.getInt(json, "expriedTime");
				activity.nextPageUrl = JsonUtil.getString(json, "nextPageURL");
				jsonArray = json.optJSONArray("dataList");
				List<AskItem> list = new ArrayList<AskItem>();
				// A missing dataList gives an empty list rather than null, so a first page with no
				// data clears the earlier results.
				if(jsonArray !=null){
					for(int i=0; i<jsonArray.length();i++){
						JSONObject item = jsonArray.optJSONObject(i);
						AskItem askItem = new AskItem();								
						askItem.taskId = JsonUtil.getString(item, "taskId");
						askItem.imageUrl = JsonUtil.getString(item, "imageURL");
						askItem.topic = StringUtils.decode(JsonUtil.getString(item, "topic"));
						askItem.price = JsonUtil.getInt(item, "price");
						askItem.status = JsonUtil.getInt(item, "status");
						askItem.subjectId = JsonUtil.getString(item, "subjectId");
						askItem.subjectName = JsonUtil.getString(item, "subjectName");
						askItem.createTime = JsonUtil.getLong(item, "createTime");
						askItem.requestUrl = JsonUtil.getString(item, "requestURL");
						list.add(askItem);
					}
				}
				request.getExtras().put("list", list);
			} catch (Exception e) {
				Logger.error(e);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(HttpRequest request, Object result) {
		super.onSuccess(request, result);
		List<AskItem> list = (List<AskItem>) request.getExtras().get("list");
		// the first page replaces the previous results
		if(request.getType()==1){
			activity.resultList.clear();
		}
		// list is null when parsing threw before storing it; in that case nothing is appended.
		if(list!=null)
			activity.resultList.addAll(list);
		// The check is on the merged list, so a later page with no items does not show the message
		// while earlier results remain.
		if(activity.resultList.isEmpty()){
			TextView emptyTxt = (TextView) activity.emptyView.findViewById(R.id.emptyTxt);
	    	emptyTxt.setVisibility(View.VISIBLE);
	    	emptyTxt.setText("\u672a\u627e\u5230 " + (String) request.getParams().get("keyword") + " \u76f8\u5173\u7b54\u6848");
	    	activity.emptyView.findViewById(R.id.emptyImg).setVisibility(View.GONE);
		}
		activity.adapter.setItems(activity.resultList);		
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onError(HttpRequest request, Object error) {
		super.onError(request, error);
		activity.listView.onRefreshComplete();
	}

	
		
}
