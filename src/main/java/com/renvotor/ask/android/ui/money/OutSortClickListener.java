/*
 * Hides the sort panel, selects sortType 2 and reloads the record list from its first page with
 * that type.
 */
package com.renvotor.ask.android.ui.money;

import android.view.View;

class OutSortClickListener implements View.OnClickListener {

	final MoneyDetailListActivity activity;
	
	OutSortClickListener(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.sortLayout.setVisibility(View.GONE);
		activity.sortType = 2;		
		activity.loadList();
	}
}
