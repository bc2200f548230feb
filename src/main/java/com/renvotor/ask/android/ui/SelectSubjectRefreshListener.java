/*
 * When a refresh finishes, reloads the subject list by calling loadSubjects on
 * SelectSubjectActivity.
 */
package com.renvotor.ask.android.ui;

import com.renvotor.ask.android.common.OnFinishListener;

class SelectSubjectRefreshListener implements OnFinishListener {

	final SelectSubjectActivity activity;

	SelectSubjectRefreshListener(SelectSubjectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		activity.loadSubjects();
	}
	
}
