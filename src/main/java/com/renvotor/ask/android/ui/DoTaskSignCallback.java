/*
 * Success callback for a task action on DoTaskActivity; failures fall through to the base
 * RequestCallback handling.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * Refreshes the task list after the server accepts a task action, so the buttons show the new
 * progress.
 */
class DoTaskSignCallback extends RequestCallback {

    /**
     * Only onSuccess uses it.
     */
    final DoTaskActivity activity;

    DoTaskSignCallback(DoTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // Base success handling runs before the toast and the reload.
        super.onSuccess(request, data);
        ToastUtils.show(activity, request.getMessage());
        // Reloads only after the text from getMessage() has been shown.
        activity.loadTasks();
    }
}
