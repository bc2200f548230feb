/*
 * Receives the result of PostAnswerActivity.giveUpTask; parsing and failure only defer to
 * RequestCallback, so success is the only case with behaviour of its own.
 */
package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class GiveUpCallback extends RequestCallback {
    /**
     * The screen that sent the request; onSuccess toasts through its base context and then
     * finishes it.
     */
    final PostAnswerActivity activity;

    GiveUpCallback(PostAnswerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean parseResponse(HttpRequest request,
            Object data) {
        return super.parseResponse(request, data);
    }

    /**
     * On success the response message is shown as a toast and the answer screen closes.
     */
    @Override
    public void onSuccess(HttpRequest request, Object data) {
        super.onSuccess(request, data);
        ToastUtils.show(activity.getBaseContext(), request.getMessage());
        activity.finish();
    }

    @Override
    public void onFailure(HttpRequest request, Object data) {
        super.onFailure(request, data);
    }
}
