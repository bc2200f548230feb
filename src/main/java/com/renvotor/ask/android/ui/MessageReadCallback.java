/*
 * Callback for the mark-as-read request. It overrides onSuccess and onError with empty bodies, so
 * neither outcome runs the base class's handling.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * 信息阅读
 */
class MessageReadCallback extends RequestCallback {

    final MessageItemClickListener itemListener;

    MessageReadCallback(MessageItemClickListener listener) {
        super();
        this.itemListener = listener;
    }

    @Override
    public void onSuccess(HttpRequest request, Object result) {
    }

    @Override
    public void onError(HttpRequest request, Object result) {
    }

}
