package com.sollatro.lib.ui;

import android.os.Handler;

/**
 * Receives the CacheObserver's change messages for a BaseTabActivity. The base class defines no
 * refresh action, so the messages are not acted on here.
 */
class RefreshHandler extends Handler {

	final BaseTabActivity activity;

	RefreshHandler(BaseTabActivity activity) {
		this.activity = activity;
	}
}
