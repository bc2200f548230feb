/*
 * Hides the sort panel, selects sortType 0 and reloads the first page of records; loadList sends
 * this value as the type parameter.
 */
package com.renvotor.ask.android.ui.money;

import android.view.View;

class AllSortClickListener implements View.OnClickListener {

	final MoneyDetailListActivity activity;
	
	AllSortClickListener(MoneyDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sortLayout.setVisibility(View.GONE);
		activity.sortType = 0;		
		activity.loadList();
	}
}
