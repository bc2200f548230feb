/*
 * Callback for the logout request sent by MainActivity.logout. It only defers to RequestCallback,
 * and it never reads the stored activity.
 */
package com.renvotor.ask.android.ui.home;

import com.sollatro.lib.http.HttpRequest;
import com.renvotor.ask.android.common.RequestCallback;

class LogoutCallback extends RequestCallback{

	final MainActivity mainActivity;
	
	LogoutCallback(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	
	
	@Override
	public void onSuccess(HttpRequest request, Object msg) {
		super.onSuccess(request, msg);
	}
	
}
