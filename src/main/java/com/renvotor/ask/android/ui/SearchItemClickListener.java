/*
 * Opens a tapped search result in AskApplyResultActivity, passing the AskItem as extra_first.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;

/**
 * 搜索回答列表点击事件
 */
class SearchItemClickListener implements OnItemEventListener {
	private final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View parent, int position, int group, int child) {
		// Unlike the ask and answer lists, the status is not checked, so every result opens the
		// same screen. position indexes resultList directly.
		AskItem model = (AskItem) activity.resultList.get(position);

		Intent intent = new Intent(activity, AskApplyResultActivity.class);
		intent.putExtra("extra_first", model);

		activity.startActivity(intent);
	}

	@Override
	public void onItemLongClick(View parent, int position, int group, int child) {

	}
}
