/*
 * MainActivity registers this receiver for the push logout action. Each broadcast calls
 * MainActivity.logout with the "extra_msg_text" extra, which is null when that extra is absent.
 */
package com.renvotor.ask.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.lib.utils.LogUtils;

class LogoutReceiver extends BroadcastReceiver{

	final MainActivity mainActivity;
	LogoutReceiver(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logDebug("----refresh------");
		this.mainActivity.logout(intent.getStringExtra("extra_msg_text"));		
	}
}
