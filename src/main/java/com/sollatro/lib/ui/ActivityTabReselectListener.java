/*
 * Handles a tap on the top tab that is already selected in a BaseTopTabFragActivity, and only logs
 * that tab's position.
 */
package com.sollatro.lib.ui;

import com.sollatro.lib.utils.Logger;
import com.viewpagerindicator.TabPageIndicator;

class ActivityTabReselectListener implements TabPageIndicator.OnTabReselectedListener {
	final BaseTopTabFragActivity activity;

	ActivityTabReselectListener(BaseTopTabFragActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabReselected(int position) {
		Logger.log("onTabReselected: " + position);
	}
}
