/*
 * Handles the response to an exchange submission for DuiHuanActivity; start and parse steps go
 * straight to RequestCallback.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class DuiHuanCallback extends RequestCallback {

    final DuiHuanActivity activity;

    DuiHuanCallback(DuiHuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(HttpRequest request, Object data) {
        super.onStart(request, data);
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        return super.onParse(request, data);
    }

    /**
     * On success the text from getMessage() is shown and the exchange screen closes.
     */
    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // super.onSuccess is not called, so only this toast and the finish run on success.
        ToastUtils.show(activity, request.getMessage());
        activity.finish();
    }
}
