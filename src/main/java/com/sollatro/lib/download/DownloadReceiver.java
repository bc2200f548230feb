/*
 * Holds a direct reference to the service and calls its onStartCommand on the receiving thread, so
 * download broadcasts take the same path as start intents.
 */
package com.sollatro.lib.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands download broadcasts to the service, which reads them like its start intents
 * ("action_type" and its extras).
 */
class DownloadReceiver extends BroadcastReceiver {

	private final DownloadService service;

	DownloadReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Flags and start id are both 0 because the broadcast is not a start request from the
		// system.
		service.onStartCommand(intent, 0, 0);
	}
}
