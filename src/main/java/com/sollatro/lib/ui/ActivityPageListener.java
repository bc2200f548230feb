package com.sollatro.lib.ui;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.sollatro.lib.utils.Logger;

class ActivityPageListener implements OnPageChangeListener {
	final BaseTopTabFragActivity activity;
	private final FragmentPagerAdapter adapter;

	ActivityPageListener(BaseTopTabFragActivity activity, FragmentPagerAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger.log("onPageSelected: " + position);
		try{
			// Errors from the subclass callback or a bad index are logged, so paging keeps
			// working. The fragment passed is a fresh getItem result.
			activity.onTabChanged(((TabItem)activity.tabItems.get(position)), (BaseFragment) adapter.getItem(position), position);
		}catch(Exception e){
			Logger.logError(e);
		}
	}
}
