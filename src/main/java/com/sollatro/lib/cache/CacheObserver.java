/*
 * Turns content change notifications into message 0 on the given handler; passing the same handler
 * to ContentObserver makes onChange itself run on that handler's thread.
 */
package com.sollatro.lib.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Content observer that tells its handler (message 0) whenever the observed data changes.
 */
public class CacheObserver extends ContentObserver {

	private final Handler handler;

	public CacheObserver(Context context, Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Receivers such as RefreshHandler get only what 0; the selfChange flag is not passed on.
		handler.sendEmptyMessage(0);
	}
}
