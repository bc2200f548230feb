/*
 * Finishes MoneyDetailListActivity when the left title button is tapped, which closes the record
 * list.
 */
package com.renvotor.ask.android.ui.money;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final MoneyDetailListActivity activity;
	
	BackClickListener(MoneyDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
