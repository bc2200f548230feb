/*
 * Routes a tap on an ask-list item to a detail screen picked by the item's status, always passing
 * the item as extra_first. Three of the branches start their screen for a result with request code
 * 10001, so the activity's onActivityResult receives that code when those screens finish.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.detail.AskAnsweringDetailActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;
import com.renvotor.ask.android.ui.detail.AskNoAnswerDetailActivity;

class MyAskListItemClickListener implements OnItemEventListener {
	private final MyAskListActivity activity;

	MyAskListItemClickListener(MyAskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View parent, int position, int group, int child) {
		// position indexes taskList directly, which is the list the load callback gives the
		// adapter.
		AskItem askItem = (AskItem) activity.taskList.get(position);
		Intent intent;

		// Status 2 opens the no-answer detail, 3 the answering detail without expecting a result,
		// 4 the apply detail with extra_second false, and 5, 6 or 7 the apply result. Any other
		// status, for example 1, matches no branch, so the tap does nothing.
		if (askItem.status == 2) {
			intent = new Intent(activity, AskNoAnswerDetailActivity.class);
			intent.putExtra("extra_first", askItem);
			activity.startActivityForResult(intent, 10001);
		} else if (askItem.status == 3) {
			intent = new Intent(activity, AskAnsweringDetailActivity.class);
			intent.putExtra("extra_first", askItem);
			activity.startActivity(intent);
		} else if (askItem.status == 4) {
			intent = new Intent(activity, AskGoApplyDetailActivity.class);
			intent.putExtra("extra_second", false);
			intent.putExtra("extra_first", askItem);
			activity.startActivityForResult(intent, 10001);
		} else if (askItem.status == 7 || askItem.status == 5 || askItem.status == 6) {
			intent = new Intent(activity, AskApplyResultActivity.class);
			intent.putExtra("extra_first", askItem);
			activity.startActivityForResult(intent, 10001);
		}
	}

	@Override
	public void onItemLongClick(View parent, int position, int group, int child) {

	}
}
