/*
 * Loads the task list for DoTaskActivity. parseResponse turns the JSON body into DoTaskItem groups
 * through activity.parseTasks and passes them on under the "list" extra. onSuccess rebuilds
 * activity.taskGroups, inserts two header rows and sets a fresh DoTaskAdapter on the list view.
 */
package com.renvotor.ask.android.ui;

import java.util.List;

import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;

class DoTaskCallback extends RequestCallback {

	final DoTaskActivity activity;
	
	DoTaskCallback(DoTaskActivity activity) {
	super();
	this.activity = activity;
	}
	
	
	@Override
	public void onStart(HttpRequest request, Object result) {
		super.onStart(request, result);
	}
	
	@Override
	public boolean parseResponse(HttpRequest request, Object result) {
		if (super.parseResponse(request, result)) {
			
			JSONObject json = request.getJsonBody();
			JsonUtil.getLong(json, "systemTime");
			List<DoTaskItem> groups = activity.parseTasks(json);
			request.getExtras().put("list", groups);
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(HttpRequest request, Object result) {
		// If no list was stored, taskGroups stays empty, but a new adapter is still set, so the
		// list view shows nothing.
		List<DoTaskItem> groups = (List<DoTaskItem>) request.getExtras().get("list");
		activity.taskGroups.clear();
		if(groups!=null){
			activity.taskGroups.addAll(groups);
			try {
				// header rows without children
				DoTaskItem item = null;
				// The first header goes to index 0 and the second to index 2. For example, parsed
				// groups [A, B] become [H1, A, H2, B]. With an empty parsed list, index 2 is past
				// the end, so that insert throws and is caught, leaving only the first header.
				item = new DoTaskItem(activity);
				item.title = "\u6bcf\u65e5\u4efb\u52a1";
				item.hasChildren = false;
				activity.taskGroups.add(0,item);
				item = new DoTaskItem(activity);
				item.title = "\u5168\u5c40\u4efb\u52a1";
				item.hasChildren = false;
				activity.taskGroups.add(2,item);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		activity.taskListView.setAdapter(new DoTaskAdapter(activity, activity));
	}

	@Override
	public void onError(HttpRequest request, Object error) {
		super.onError(request, error);
	}
	
}
