/*
 * Routes the launch screen when a message arrives. It opens MainActivity if the welcome page was
 * already shown and WelcomeActivity otherwise, disables the enter animation in both cases, then
 * finishes StartActivity.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sollatro.lib.BaseApplication;
import com.renvotor.ask.android.common.AppPrefs;
import com.renvotor.ask.android.ui.home.MainActivity;

class StartHandler extends Handler {
	
	final StartActivity activity;
	
	StartHandler(StartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (AppPrefs.getInstance().isWelcomePageShown()) {
			BaseApplication.getInstance().setEnterAnimEnabled(false);
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		} else {
			BaseApplication.getInstance().setEnterAnimEnabled(false);
			Intent intent = new Intent(activity, WelcomeActivity.class);
			activity.startActivity(intent);
		}
		// Finishing the start screen after starting the next one takes it off the back stack, so
		// pressing back does not return to it.
		activity.finish();
	}

}
