/*
 * Lists tasks that earn coins in an expandable list and reloads them from taskEarnGoldList on
 * every onResume. DoTaskCallback receives the response, and parseTasks turns its entityList into
 * DoTaskItem objects. signToday posts the daily sign-in with its own callback.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoTaskActivity extends TopBackActivity  {
	
	ExpandableListView taskListView = null;
	List taskGroups = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_dotask);
		setTitleText("做任务赚财富");
		
		taskListView = (ExpandableListView) this.findViewById(R.id.listView);
		
		// Passing null removes the default expand arrow from the groups.
		taskListView.setGroupIndicator(null);
		taskListView.setOnGroupExpandListener(new DoTaskGroupExpandListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadTasks();
	}
	
	final void loadTasks()
	{
		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("taskEarnGoldList"));
		new HttpTask(req,taskCallback,this);
	}
	
	final void signToday()
	{
		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("signToDay"));
		new HttpTask(req,new DoTaskSignCallback(this),this);
	}
	
	/**
	 * Created as a field with the activity, so the same callback instance serves every reload.
	 */
	private RequestCallback taskCallback = new DoTaskCallback(this);
	
	/**
	 * A missing entityList yields an empty list, and a parse error stops the loop and returns the
	 * tasks built before it. progress comes from startValue and total from endValue.
	 */
	List parseTasks(JSONObject response) {
		List list = new ArrayList();
		try {
			JSONArray array = response.optJSONArray("entityList");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					
					DoTaskItem task = new DoTaskItem(this);
					task.reward = JsonUtil.getInt(item, "coinNumber");
					task.title = JsonUtil.getString(item, "name");
					task.type = JsonUtil.getInt(item, "type");
					task.desc = JsonUtil.getString(item, "desc");
					task.imageUrl = JsonUtil.getString(item, "iconPath");
					task.reward = JsonUtil.getInt(item, "coinNumber");
					task.progress = JsonUtil.getInt(item, "startValue");//progress
					task.total = JsonUtil.getInt(item, "endValue");
					list.add(task);
				}
			}
			
		} catch (Exception e) {
			Logger.logError(e);
		}
		return list;
	}

}
