/*
 * Adds one qualification to the ZiZhiActivity grid. parseResponse builds a type 0 GridItem from
 * the body's name, qualId and imageURL into the "item" extra. onSuccess marks the activity
 * changed, shows the reply message, inserts the item and redraws the grid.
 */
package com.renvotor.ask.android.ui;

import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class ZiZhiAddCallback extends RequestCallback {

	final ZiZhiActivity activity;

	ZiZhiAddCallback(ZiZhiActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean parseResponse(HttpRequest request, Object result) {
		if (super.parseResponse(request, result)) {
			try {
				JSONObject json = request.getJsonBody();
				GridItem item = new GridItem(activity);
				item.name = JsonUtil.getString(json, "name");
				item.qualId = JsonUtil.getString(json, "qualId");
				item.imageURL = JsonUtil.getString(json, "imageURL");
				item.type = 0;
				request.getExtras().put("item", item);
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
		activity.changed = true;
		ToastUtils.show(activity, request.getMessage());
		GridItem item = (GridItem)request.getExtras().get("item");
		// insert before the trailing "add" cell
		activity.qualifications.add(activity.qualifications.size() - 1, item);
		activity.refreshGrid();
	}

}
