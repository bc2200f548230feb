/*
 * Uses Handler's no-argument constructor, so it runs on the Looper of the thread that built it; it
 * ignores the message content and checks only the activity's destroyed flag.
 */
package com.sollatro.lib.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the CacheObserver's change messages for a BaseTabActivity and has it refresh its tab
 * badges, unless it is destroyed.
 */
class RefreshHandler extends Handler {

	final BaseTabActivity activity;

	RefreshHandler(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.destroyed) {
			activity.refreshTabBadges();
		}
	}
}
