/*
 * Handles the server reply to an avatar change on AccountSetActivity. parseResponse copies every
 * top-level key of the JSON body into AppSession as a string. onSuccess shows the reply message
 * and loads the session's imageURL into the activity's avatar view. The two methods share data
 * only through AppSession, so the avatar shown is whatever imageURL the session holds after
 * parsing.
 */
package com.renvotor.ask.android.ui;

import com.renvotor.ask.android.R;

import java.util.Iterator;

import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class AccountSetAvatarCallback extends RequestCallback {

	 final AccountSetActivity activity;
		
		AccountSetAvatarCallback(AccountSetActivity activity) {
			super();
			this.activity = activity;
		}
	
		@Override
		public boolean parseResponse(HttpRequest request, Object result) {
			// The base result is kept and returned unchanged. The copying below only runs when the
			// result code equals "0000", and an exception there is logged without affecting the
			// return value.
			boolean handled = super.parseResponse(request, result);
			try {
				String resultCode = request.getResultCode();
				if ("0000".equals(resultCode)) {
					JSONObject json = request.getJsonBody();
					
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						String value = JsonUtil.getString(json, key);
						Logger.info("key---"+key+"---value---"+value);
						AppSession.getInstance().put(key, value);
					}			
				} 
			} catch (Exception e) {
				Logger.error(e);
			}
			return handled;
		}
		
	
		@Override
		public void onSuccess(HttpRequest request, Object result) {
			super.onSuccess(request, result);
	        ToastUtils.show(activity, request.getMessage());
	        String imageURL = AppSession.getInstance().get("imageURL");
	        ImageHelper.displayImageWithPlaceholder(imageURL, activity.avatarImg, R.drawable.default_user_avatar);
		}

	
}
