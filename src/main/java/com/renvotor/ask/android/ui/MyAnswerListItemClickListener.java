/*
 * Opens a detail screen for a tapped answer-list item, choosing the screen from the item's status
 * code and passing the item itself as extra_first.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;

class MyAnswerListItemClickListener implements OnItemEventListener {
	private final MyAnswerListActivity activity;

	MyAnswerListItemClickListener(MyAnswerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View parent, int position, int group, int child) {
		// position is used directly as an index into answerList, which is the list the load
		// callback hands to the adapter.
		AskItem askItem = (AskItem) activity.answerList.get(position);

		// Status 4 opens AskGoApplyDetailActivity with extra_second set to true. Any other status,
		// for example 2 or 7, opens AskApplyResultActivity. Neither branch waits for a result.
		if (askItem.status == 4) {
			Intent intent = new Intent(activity, AskGoApplyDetailActivity.class);
			intent.putExtra("extra_first", askItem);
			intent.putExtra("extra_second", true);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, AskApplyResultActivity.class);
			intent.putExtra("extra_first", askItem);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onItemLongClick(View parent, int position, int group, int child) {

	}
}
