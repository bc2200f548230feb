/*
 * Empty item listener given to MoneyDetailAdapter by MoneyDetailListActivity. Both handlers do
 * nothing, so a tap or long press on a record row has no effect.
 */
package com.renvotor.ask.android.ui.money;

import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;

class AdapterItemListener implements OnItemEventListener {

	final MoneyDetailListActivity activity;
	
	AdapterItemListener(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View v, int position, int action, int index) {
	}

	@Override
	public void onItemLongClick(View v, int position, int action, int index) {
	}
}
