/*
 * Lets a broadcast change the visible tab of the activity that holds this receiver. When the
 * broadcast has no tag extra, or no extras at all, null goes to switchTab unchanged.
 */
package com.sollatro.lib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Switches the tab activity to the tab named by the broadcast's "tag" extra, handing the
 * broadcast's extras to that tab.
 */
class TabChangeReceiver extends BroadcastReceiver {

	final BaseTabActivity activity;

	TabChangeReceiver(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.switchTab(intent.getStringExtra("tag"), intent.getExtras());
	}
}
