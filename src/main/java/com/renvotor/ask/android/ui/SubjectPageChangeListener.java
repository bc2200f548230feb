/*
 * Forwards every page selection to SelectSubjectActivity.highlightTab with the same zero-based
 * position; scroll and state callbacks keep ViewPager's empty defaults.
 */
package com.renvotor.ask.android.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the highlighted subject tab on the page the pager shows.
 */
class SubjectPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final SelectSubjectActivity activity;

	SubjectPageChangeListener(SelectSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.highlightTab(position);
	}
}
