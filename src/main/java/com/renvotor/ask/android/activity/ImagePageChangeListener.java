/*
 * Page listener that keeps a reference to its ImageViewPagerActivity but overrides no callback, so
 * every page event hits the empty inherited defaults.
 */
package com.renvotor.ask.android.activity;

import android.support.v4.view.ViewPager;

/**
 * Page listener of the image viewer. The viewer shows nothing that depends on the page, so page
 * changes need no handling.
 */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ImageViewPagerActivity activity;

	ImagePageChangeListener(ImageViewPagerActivity activity) {
		this.activity = activity;
	}
}
