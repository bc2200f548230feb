/*
 * Loads the URL table at startup. parseResponse copies each entry of the body's "dataList" object
 * into HttpUrlStore and then marks the store initialized. onSuccess signals the StartActivity's
 * splashHandler to go on, unless the callback was built silent.
 */
package com.renvotor.ask.android.ui;

import java.util.Iterator;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class StartLoadingCallback extends RequestCallback {
	
	final StartActivity activity;
	/**
	 * Set once in the constructor. A silent callback still fills the URL store but never signals
	 * the splash handler.
	 */
	private final boolean silent;

	StartLoadingCallback(StartActivity activity, boolean showErrorToast, boolean silent) {
		// showErrorToast goes to the base class while silent stays here, so the two flags act
		// independently.
		super(showErrorToast);
		this.activity = activity;
		this.silent = silent;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object result) {
		// The base result is returned unchanged. URLs are stored only when the host URL equals
		// "0000", one HttpUrlStore entry per key of "dataList".
		boolean handled = super.parseResponse(request, result);
		try {
			String resultCode = request.getResultCode();
			if ("0000".equals(resultCode)) {
				// optJSONObject returns null when "dataList" is absent or is not an object. The
				// keys() call then throws into the catch, and the store is never marked
				// initialized.
				JSONObject json = request.getJsonBody().optJSONObject("dataList");
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String url = JsonUtil.getString(json, key);
					HttpUrlStore.putUrl(key, url);
				}
				
				// This is set only after every entry is stored. An exception midway leaves the
				// init state untouched.
				HttpUrlStore.setInitState(true);
			} 
		} catch (Exception e) {
			Logger.error(e);
		}
		return handled;
	}

	/**
	 * super.onSuccess is not called; the only effect here is the optional message to
	 * splashHandler.
	 */
	@Override
	public void onSuccess(HttpRequest request, Object result) {
		// In silent mode no message reaches splashHandler, so nothing navigates from here.
		if(!silent){
			activity.splashHandler.sendEmptyMessage(1);
		}
	}
}
