/*
 * Leaves the welcome pages only from page index 2. A click calls goToMain when currentPage, which
 * WelcomePageChangeListener updates on each page selection, equals 2.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

class WelcomeButtonListener implements View.OnClickListener {
	
	final WelcomeActivity activity;
	
	WelcomeButtonListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentPage == 2) {
			activity.goToMain();
		}
	}

}
