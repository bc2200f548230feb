/*
 * Empties the search box by setting activity.searchEdit to an empty string when the attached view
 * is clicked.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
	
	final  SearchActivity activity;
	
	SearchClearListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.searchEdit.setText("");
	}
}
