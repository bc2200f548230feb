/*
 * Handles the nickname update response. parseResponse copies the response body into AppSession,
 * and onSuccess then toasts the server message and refreshes the activity's nickname text from
 * that session. The text view never reads the response directly, so it shows whatever "name"
 * AppSession holds at that moment.
 */
package com.renvotor.ask.android.ui;

import java.util.Iterator;

import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class AccountSetNicknameCallback extends RequestCallback {
	private final AccountSetActivity activity;

	AccountSetNicknameCallback(AccountSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object responseObject) {
		// The base result is kept and returned unchanged, so copying into the session never
		// changes whether the response counts as valid.
		boolean valid = super.parseResponse(request, responseObject);

		// This runs whatever valid is. When getResultCode() equals "0000", every top-level body key
		// is copied into AppSession as a string. There is no commit here, unlike the login
		// callback.
		try {
			if ("0000".equals(request.getResultCode())) {
				JSONObject jsonObject = request.getJsonBody();

				Iterator<String> keys = jsonObject.keys();

				while (keys.hasNext()) {
					String key = keys.next();
					// Each value is stored as the string that JsonUtil.getString returns, so
					// numbers and nested objects also arrive in AppSession in string form.
					String value = JsonUtil.getString(jsonObject, key);

					Logger.debug("key---" + key);

					AppSession.getInstance().put(key, value);
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed. Keys copied before it stay in the session,
			// and the base result is still returned.
			Logger.logException(e);
		}

		return valid;
	}

	@Override
	public void onSuccess(HttpRequest request, Object responseObject) {
		super.onSuccess(request, responseObject);

		ToastUtils.showToast(activity, request.getMessage());

		// Reads "name" back from AppSession, so it shows the value copied in parseResponse.
		activity.nicknameTxt.setText(AppSession.getInstance().getString("name"));
	}
}
