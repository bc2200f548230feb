package com.renvotor.ask.android.ui;

import android.support.v4.view.ViewPager;

import com.sollatro.lib.utils.Logger;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final WelcomeActivity activity;
	
	WelcomePageChangeListener(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.debug(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Logger.debug(position+"-"+positionOffset+"-"+positionOffsetPixels);
		// A zero pixel offset means position 2 sits fully on screen rather than mid-swipe. Only
		// then does goToMain run, once: the pager reports that offset again while it settles.
		if (position == 2 && positionOffsetPixels == 0 && !activity.isFinishing()) {
			activity.goToMain();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// WelcomeButtonListener checks this value before leaving.
		activity.currentPage = position;
	}

}
