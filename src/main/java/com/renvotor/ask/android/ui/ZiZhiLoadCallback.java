/*
 * Loads saved qualifications for ZiZhiActivity. parseResponse turns each dataList entry into a
 * type 0 GridItem and stores the list in the "list" extra. onSuccess puts the items at the front
 * of qualifications and redraws the grid.
 */
package com.renvotor.ask.android.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;

class ZiZhiLoadCallback extends RequestCallback {

	final  ZiZhiActivity activity;
		
	ZiZhiLoadCallback(ZiZhiActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean parseResponse(HttpRequest request, Object result) {
		if (super.parseResponse(request, result)) {
			try {
				JSONArray jarray = request.getJsonBody().optJSONArray("dataList");
				List<GridItem> list = new ArrayList<GridItem>();
				// A missing dataList yields an empty list, so onSuccess adds nothing.
				if (null != jarray) {
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jsonItem = jarray.optJSONObject(i);
						GridItem item = new GridItem(activity);
						item.name = JsonUtil.getString(jsonItem, "name");
						item.qualId = JsonUtil.getString(jsonItem, "qualId");
						item.imageURL = JsonUtil.getString(jsonItem, "imageURL");
						item.type = 0;
						list.add(item);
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
		@SuppressWarnings("unchecked")
		List<GridItem> list = (List<GridItem>) request.getExtras().get("list");
		// Inserting at index 0 keeps entries already in the list, such as the add cell, after the
		// loaded items: [add] becomes [A, B, add].
		activity.qualifications.addAll(0, list);
		activity.refreshGrid();
	}
	
}
