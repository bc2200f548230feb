/*
 * After a password recovery code request succeeds, shows the message with the success icon and
 * starts the activity's code button countdown; parsing and failures keep the base behavior.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

class FoundPwdSendCodeCallback extends RequestCallback {

    final FoundPwdActivity activity;

    FoundPwdSendCodeCallback(FoundPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        // Only delegates, so parsing matches the base class exactly.
        return super.onParse(request, data);
    }

    /**
     * super.onSuccess is not called here, so any base success handling is skipped.
     */
    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // The application context is used for the toast, and codeButton.startCountdown() runs only
        // after the request succeeded.
        ToastUtils.show(BaseApplication.getInstance(), request.getMessage(), R.drawable.succeed);
        activity.codeButton.startCountdown();
    }

}
