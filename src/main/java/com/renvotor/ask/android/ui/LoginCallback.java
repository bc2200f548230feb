/*
 * Handles the login response for LoginActivity. onParse copies every field of the body's userInfo
 * object into AppSession and commits. onSuccess stores the submitted mobile and opens MainActivity
 * unless it is already open, then closes the login screen. onError shows the server message or a
 * fixed fallback.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.KyApplication;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.AppPrefs;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.ui.home.MainActivity;

import java.util.Iterator;

import org.json.JSONObject;

class LoginCallback extends RequestCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        // The return value comes from the base parse alone; the session copy below neither changes
        // it nor depends on it.
        boolean success = super.onParse(request, data);
        try {
            // User info is copied into the session only when getResultCode() returns "0000".
            if ("0000".equals(request.getResultCode())) {
                // If userInfo is absent, body is null and keys() throws; the catch logs it and the
                // commit is skipped, as it also is when a failure happens partway through the
                // loop.
                JSONObject body = request.getJsonBody().optJSONObject("userInfo");
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = JsonUtil.getString(body, key);
                    // only the key is logged, values may hold session data
                    Logger.log("key---" + key);
                    // Each value is read as a string and stored under the same key it had in
                    // userInfo.
                    AppSession.getInstance().put(key, value);
                }
                AppSession.getInstance().commit();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return success;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // The mobile comes from the request parameters, not the response, so it is the number the
        // user submitted.
        AppPrefs.getInstance().setUserMobile((String) request.getParams().get("mobile"));

        BaseApplication.getInstance().setLoggedIn(false);
        KyApplication.getInstance().clearUserData();

        // MainActivity is started only when it is not already open, so no second copy is launched.
        if (!AppExitUtils.isActivityOpen(activity, MainActivity.class)) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public void onError(HttpRequest request, Object data) {
        // When getMessage() is empty, a fixed login failure message is shown instead.
        if (StringUtils.isEmpty(request.getMessage())) {
            ToastUtils.show(activity, "登录失败！", R.drawable.waring);
        } else {
            ToastUtils.show(activity, request.getMessage(), R.drawable.waring);
        }
    }
}
