package com.renvotor.ask.android.activity;

import android.support.v4.view.ViewPager;

/**
 * Page listener of the image viewer. The viewer shows nothing that depends on the page, so page
 * changes need no handling.
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImageViewPagerActivity activity;

	ImagePageChangeListener(ImageViewPagerActivity activity) {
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
	}
}
