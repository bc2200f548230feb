/*
 * Handles a tap on the top tab that is already selected in a BaseTopTabFragment, and only logs
 * that tab's position.
 */
package com.sollatro.lib.ui;

import com.sollatro.lib.utils.Logger;
import com.viewpagerindicator.TabPageIndicator;

class FragmentTabReselectListener implements TabPageIndicator.OnTabReselectedListener {
	final BaseTopTabFragment fragment;

	FragmentTabReselectListener(BaseTopTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabReselected(int position) {
		Logger.log("onTabReselected: " + position);
	}
}
