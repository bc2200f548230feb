/*
 * Handles the account-settings response. After the base callback checks the session, a "0000"
 * result copies every key of the response's data object into the app-wide session as a string. On
 * success the owning activity reloads its profile. Parsing runs before onSuccess, so loadProfile
 * already sees the new session values.
 */
package com.renvotor.ask.android.ui;

import java.util.Iterator;

import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * 账户设置
 */
class AccountSetCallback extends RequestCallback {

    final AccountSetActivity activity;

    AccountSetCallback(AccountSetActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean parseResponse(HttpRequest request, Object result) {
        // The base class alone decides the return value; the copy below never changes it.
        boolean validSession = super.parseResponse(request, result);

        try {
            String resultCode = request.getResultCode();
            // Session values are copied only when getResultCode() returns "0000".
            if ("0000".equals(resultCode)) {
                JSONObject object = request.getJsonBody();
                JSONObject data = object.optJSONObject("data");
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = JsonUtil.getString(data, key);

                    Logger.log("key---" + key + "---value---" + value);
                    AppSession.getInstance().put(key, value);
                }
            }
        } catch (Exception ex) {
            // A failure here is logged and swallowed, so the base class's session result is still
            // returned. One such failure is a body without a data object, where data is null and
            // data.keys() throws.
            Logger.error(ex);
        }

        return validSession;
    }

    @Override
    public void onSuccess(HttpRequest request, Object result) {
        super.onSuccess(request, result);
        activity.loadProfile();
    }
}
