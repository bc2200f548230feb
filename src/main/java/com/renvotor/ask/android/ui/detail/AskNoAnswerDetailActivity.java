/*
 * Detail screen for a task that has no answer yet, from which the user can repost it at a new
 * reward or delete it. A 100001 result from a child screen supplies the reward that repostTask
 * sends. deleteTask posts the task id, and both actions post to store-named URLs with the
 * callbacks given this activity.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;

public class AskNoAnswerDetailActivity extends ATaskBaseActivity {

	/**
	 * money comes from the result intent and is sent as rewardPrice; a result without the extra
	 * sends 0.
	 */
	private void repostTask(int money) {
		// A missing task extra would otherwise make task.taskId throw.
		if (task == null) {
			Logger.log("-------task --- is --- null---");
			return;
		}
		HttpRequest request = new HttpRequest();
		request.getParams().put("taskId", task.taskId);
		request.getParams().put("rewardPrice", money);
		request.setUrl(HttpUrlStore.getUrl("repostTask"));
		new HttpTask(request, new RepostCallback(this), this, true);

	}

	final void deleteTask() {
		if (task == null) {
			Logger.log("-------task --- is --- null---");
			return;
		}
		HttpRequest request = new HttpRequest();
		request.getParams().put("taskId", task.taskId);
		request.setUrl(HttpUrlStore.getUrl("deleteTask"));
		new HttpTask(request, new DeleteTaskCallback(this), this, true);

	}

	@Override
	public void setTopLayoutVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.aTaskTopLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.line2).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.aTaskTopLayout).setVisibility(View.GONE);
			findViewById(R.id.menuLayout).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is read without a null check, so the screen that returns RESULT_OK must also set a
		// result intent.
		if (requestCode == 100001 && resultCode == RESULT_OK) {
			int money = data.getIntExtra("money", 0);
			repostTask(money);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_noanswer_detail);
		setTopLayoutVisible(false);
		loadData(null);
		// Both listeners receive this activity; setContentView runs first so these ids resolve.
		findViewById(R.id.addMoneyLayout).setOnClickListener(
				new AddMoneyClickListener(this));
		findViewById(R.id.deleteTaskLayout).setOnClickListener(
				new DeleteTaskClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {

		// Id 230 opens the delete dialog; other ids go to the default handling.
		case 230: {
			// The activity is passed as both constructor arguments.
			return new DeleteTaskDialog(this, this);
		}

		}
		return super.onCreateDialog(id, args);
	}

}
