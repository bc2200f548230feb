package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class GiveUpCallback extends RequestCallback {
    final PostAnswerActivity activity;

    GiveUpCallback(PostAnswerActivity argActivity) {
        super();
        this.activity = argActivity;
    }

    @Override
    public boolean parseResponse(HttpRequest paramHttpRequest,
            Object paramObject) {
        boolean result = super.parseResponse(paramHttpRequest, paramObject);
        return result;
    }

    /**
     * On success the response message is shown as a toast and the answer screen closes.
     */
    @Override
    public void onSuccess(HttpRequest paramHttpRequest, Object paramObject) {
        super.onSuccess(paramHttpRequest, paramObject);
        ToastUtils.show(activity.getBaseContext(), paramHttpRequest.getMessage());
        activity.finish();
    }

    @Override
    public void onFailure(HttpRequest paramHttpRequest, Object paramObject) {
        super.onFailure(paramHttpRequest, paramObject);
    }
}
