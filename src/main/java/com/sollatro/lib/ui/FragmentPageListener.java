/*
 * Receives page changes from the indicator of a BaseTopTabFragment. It records the selected index
 * in currentPosition, then calls onTabChanged with that tab's TabItem and the page fragment the
 * adapter holds for that position. Errors from the lookup or the callback are logged so paging
 * continues.
 */
package com.sollatro.lib.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;

import com.sollatro.lib.R;
import com.sollatro.lib.utils.Logger;

class FragmentPageListener implements OnPageChangeListener {
	final BaseTopTabFragment fragment;

	FragmentPageListener(BaseTopTabFragment fragment) {
		this.fragment = fragment;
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
		// Stored before the try, so menu forwarding follows the new page even if onTabChanged
		// throws.
		fragment.currentPosition = position;
		try{
			ViewGroup pager = (ViewGroup) fragment.getView().findViewById(R.id.pager);
			fragment.onTabChanged((TabItem) fragment.tabItems.get(position), (BaseFragment) fragment.adapter.instantiateItem(pager, position), position);
		}catch(Exception e){
			Logger.logError(e);
		}
	}
}
