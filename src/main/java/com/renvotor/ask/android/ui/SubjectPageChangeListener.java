package com.renvotor.ask.android.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the highlighted subject tab on the page the pager shows.
 */
class SubjectPageChangeListener implements ViewPager.OnPageChangeListener {

	final SelectSubjectActivity activity;

	SubjectPageChangeListener(SelectSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.highlightTab(position);
	}
}
