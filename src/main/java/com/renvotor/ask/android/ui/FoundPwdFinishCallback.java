/*
 * Closes the password recovery screen once the server accepts the request, showing the server's
 * message.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

class FoundPwdFinishCallback extends RequestCallback {

    final FoundPwdActivity activity;

    FoundPwdFinishCallback(FoundPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        return super.onParse(request, data);
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // The toast takes the application instance, not the activity, as context, plus the success
        // icon; the activity is finished right after.
        ToastUtils.show(BaseApplication.getInstance(), request.getMessage(), R.drawable.succeed);
        activity.finish();
    }

}
