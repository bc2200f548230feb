/*
 * Reacts to the feedback submission result for FeedbackActivity; parse and error handling are left
 * to RequestCallback.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class FeedbackCallback extends RequestCallback {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        return super.onParse(request, data);
    }

    /**
     * On success the input is emptied, the text from getMessage() is shown, and the feedback screen
     * closes.
     */
    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // The base handling runs first, then the input is cleared before the toast and the finish.
        super.onSuccess(request, data);
        activity.contentInput.setText("");
        ToastUtils.show(activity, request.getMessage());
        activity.finish();
    }

    @Override
    public void onError(HttpRequest request, Object data) {
        super.onError(request, data);
    }

}
