/*
 * Base HttpCallback for the app's requests. onResponse reaches parseResponse, which accepts only
 * server code "0000" and records code, msg and systemTime on the request. onError can toast that
 * msg and, for code "0001", calls AppExitUtils.finishAll or returns to login. Subclasses override
 * parseResponse to store data, onFinish to notify listeners, and onError to narrow error handling.
 */
package com.renvotor.ask.android.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpCallback;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.ui.home.MainActivity;

import org.json.JSONObject;

/**
 * Base callback. parseResponse stores the server code in resultCode and msg in message, and onError
 * reads both back from there.
 */
public class RequestCallback implements HttpCallback {
    /**
     * Set through the one-argument constructor. False skips showError but not the code 0001
     * handling.
     */
    private boolean showErrorToast = true;

    public RequestCallback() {
    }

    public RequestCallback(boolean isShowErrorToast) {
        showErrorToast = isShowErrorToast;
    }

    @Override
    public void onStart(HttpRequest request, Object data) {

    }

    /**
     * One step, several names: onSuccess -> onFinish -> onResult, onFailure -> onError, and
     * onResponse -> checkResult -> onParse -> parseResponse. A subclass overrides any one name.
     */
    @Override
    public void onSuccess(HttpRequest request, Object data) {
        onFinish(request, data);
    }

    public void onFinish(HttpRequest request, Object data) {
        onResult(request, data);
    }

    public void onResult(HttpRequest request, Object data) {

    }

    @Override
    public void onFailure(HttpRequest request, Object data) {
        onError(request, data);
    }

    public void onError(HttpRequest request, Object data) {
        if (showErrorToast) {
            showError(request, data);
        }

       /*
 * 错误码为 0001 时，退出到登录界面
 */
        try {
            // This relies on parseResponse having put the code into resultCode. The toast text is the
            // msg that was stored in message.
            if ("0001".equals(request.getResultCode())) {
                // When showErrorToast is true, this is a second toast of the same msg, shown after
                // the one from showError.
                ToastUtils.show(BaseApplication.getAppContext(), request.getMessage());
                // A Fragment finishes through its host activity. MainActivity goes to login, which
                // also calls finishAll. Any other Activity just calls finishAll, and other data
                // types get only the toast.
                if (data instanceof Fragment) {
                    Fragment fragment = (Fragment) data;
                    AppExitUtils.finishAll(fragment.getActivity());
                } else if (data instanceof Activity) {
                    if (data instanceof MainActivity) {
                        Navigator.goToLogin((Activity)data);
                    } else {
                        AppExitUtils.finishAll((Activity) data);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onCancel(HttpRequest request, Object data) {

    }

    @Override
    public boolean onResponse(HttpRequest request, Object data) {
        return checkResult(request, data);
    }

    public boolean checkResult(HttpRequest request, Object data) {
        return onParse(request, data);
    }

    public boolean onParse(HttpRequest request, Object data) {
        return parseResponse(request, data);
    }

    public boolean parseResponse(HttpRequest request, Object data) {
        try {
            JSONObject json = request.getJsonBody();
            // A null body returns false without touching message or resultCode, so showError uses
            // the default text unless they were set earlier.
            if (json != null) {
               String code = JsonUtil.getString(json, "code");
               String msg = JsonUtil.getString(json, "msg");
                try {
                    // Any exception from reading systemTime is swallowed, so it cannot turn an
                    // otherwise valid response into false.
                    request.setTimestamp(JsonUtil.getLong(json, "systemTime"));
                } catch (Exception e) {
                }
                // Both are stored before the code check, so a rejected response still leaves its
                // msg and code for onError.
                request.setMessage(msg); // message 用于保存错误信息
                request.setResultCode(code);// resultCode 用于保存错误码
               /*
 * 注意，String 类型比较是应该使用 equals，而不是 ==
 */
                if ("0000".equals(code)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 默认提示是 网络错误的 提示<br>
     * 里面会检测路径中是否为空<br>
     * 不为空使用路径中的错误提示<br>
     * 为空，则用默认错误提示<br>
     */
    public void showError(HttpRequest request, Object data) {
        if (StringUtils.isEmpty(request.getMessage())) {
            ToastUtils.showWithIcon(BaseApplication.getAppContext(), "网络不给力", R.drawable.failed);
        } else {
            ToastUtils.showWithIcon(BaseApplication.getAppContext(), request.getMessage(), R.drawable.failed);
        }
    }

}
