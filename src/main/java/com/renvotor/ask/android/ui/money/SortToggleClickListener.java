/*
 * Shows the sort panel when it is hidden and hides it when it is visible. INVISIBLE also counts as
 * hidden and becomes VISIBLE.
 */
package com.renvotor.ask.android.ui.money;

import android.view.View;

class SortToggleClickListener implements View.OnClickListener {

	final MoneyDetailListActivity activity;
	
	SortToggleClickListener(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.sortLayout.getVisibility() == View.VISIBLE) {
			activity.sortLayout.setVisibility(View.GONE);
		} else {
			activity.sortLayout.setVisibility(View.VISIBLE);
		}
	}
}
