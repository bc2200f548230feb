/*
 * Supplies the child pager of a BaseTopTabFragment by reading that fragment's tabItems list. The
 * count is the list size, and each page is a BaseFragment created by reflection from its TabItem's
 * class name and arguments.
 */
package com.sollatro.lib.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollatro.lib.utils.Logger;

class FragmentTabsAdapter extends FragmentPagerAdapter {
	final BaseTopTabFragment fragment;

	public FragmentTabsAdapter(BaseTopTabFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.tabItems.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo maps the position into the list; with 3 tabs, position 5 gives tab 2.
		TabItem tab = (TabItem) fragment.tabItems.get(position % fragment.tabItems.size());
		BaseFragment theFragment = null;
		try{
			Class cls = Class.forName(tab.className);
			// The class needs a public no-argument constructor; failures are logged and null is
			// returned.
			theFragment = (BaseFragment) cls.newInstance();
			theFragment.setArguments(tab.arguments);
		} catch (Exception e){
			Logger.logError(e);
			theFragment = null;
		}
		return theFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((TabItem) fragment.tabItems.get(position % fragment.tabItems.size())).title;
	}
}
