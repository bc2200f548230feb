package com.renvotor.ask.android.ui;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.KyApplication;
import com.renvotor.ask.android.common.AppPrefs;
import com.renvotor.ask.android.common.RequestCallback;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 登录
 */
class RegisterLoginCallback extends RequestCallback {
	private final RegisterActivity activity;

	RegisterLoginCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object responseObject) {
		boolean valid = super.parseResponse(request, responseObject);

		// When getResultCode() equals "0000", each userInfo field is copied into AppSession and then
		// committed. If userInfo is absent, keys() throws inside the try, the error is logged, and
		// nothing is committed. valid is returned unchanged.
		try {
			if ("0000".equals(request.getResultCode())) {
				JSONObject jsonObject = request.getJsonBody();

				JSONObject userInfo = jsonObject.optJSONObject("userInfo");

				Iterator<String> keys = userInfo.keys();

				while (keys.hasNext()) {
					String key = keys.next();
					String value = JsonUtil.getString(userInfo, key);

					Logger.debug("key---" + key);

					AppSession.getInstance().put(key, value);
				}

				AppSession.getInstance().commit();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		return valid;
	}

	@Override
	public void onSuccess(HttpRequest request, Object responseObject) {
		// The mobile number saved is the one sent in the request params, not one read from the
		// response.
		String mobile = (String) request.getParams().get("mobile");
		AppPrefs.getInstance().setUserMobile(mobile);

		// The logged-out flag is cleared before onLogin runs, and the activity closes last.
		BaseApplication.getInstance().setLoggedOut(false);

		KyApplication.getInstance().onLogin();

		activity.finish();
	}
}
