package com.sollatro.lib.ui;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;

import com.sollatro.lib.R;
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
			// working. The fragment passed is the page the pager shows.
			ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
			activity.onTabChanged(((TabItem)activity.tabItems.get(position)), (BaseFragment) adapter.instantiateItem(pager, position), position);
		}catch(Exception e){
			Logger.logError(e);
		}
	}
}
