/*
 * Supplies the top-tab pager of a BaseTopTabFragActivity with its pages by reading the activity's
 * shared tabItems list. The page count is the list size. Each page is a BaseFragment built by
 * reflection from its TabItem's class name and arguments.
 */
package com.sollatro.lib.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollatro.lib.utils.Logger;

class ActivityPagerAdapter extends FragmentPagerAdapter {
	final BaseTopTabFragActivity activity;

	public ActivityPagerAdapter(BaseTopTabFragActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tabItems.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo maps the position back into the list; with 3 tabs, position 4 gives tab 1.
		TabItem tab = (TabItem) activity.tabItems.get(position % activity.tabItems.size());
		BaseFragment fragment = null;
		try{
			Class cls = Class.forName(tab.className);
			// The class needs a public no-argument constructor; any failure here is logged and
			// null is returned as the page.
			fragment = (BaseFragment) cls.newInstance();
			fragment.setArguments(tab.arguments);
		} catch (Exception e){
			Logger.logError(e);
			fragment = null;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((TabItem) activity.tabItems.get(position % activity.tabItems.size())).title;
	}
}
