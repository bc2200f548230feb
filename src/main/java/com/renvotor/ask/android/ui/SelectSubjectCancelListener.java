/*
 * On click, sets the SelectSubjectActivity result to RESULT_CANCELED before calling doBack, so the
 * result is in place before going back.
 */
package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.view.View;

class SelectSubjectCancelListener implements View.OnClickListener {
	
	final SelectSubjectActivity activity;
	
	SelectSubjectCancelListener(SelectSubjectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.doBack(null);
	}

}
