/*
 * Runs activity.search() when the keyboard's search action fires and returns true to mark the
 * event consumed. Any other action returns false, so default handling still applies.
 */
package com.renvotor.ask.android.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
	
	final SearchActivity activity;
		
	SearchEditorActionListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search();
			return true;
		}
		return false;
	}

}
