/*
 * Closes AskNoAnswerDetailActivity after the server deletes the task. Only onSuccess is
 * overridden, so failures keep RequestCallback's handling.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;

import com.sollatro.lib.widget.ToastUtils;
import com.sollatro.lib.http.HttpRequest;
import com.renvotor.ask.android.common.RequestCallback;

class DeleteTaskCallback extends RequestCallback {

    /**
     * Used only after success, to show the toast, set the result and finish.
     */
    final AskNoAnswerDetailActivity activity;

    DeleteTaskCallback(AskNoAnswerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Base handling runs first. The result is set to RESULT_OK before finishing, so the caller sees
     * success.
     */
    @Override
    public void onSuccess(HttpRequest httpRequest, Object obj) {
        super.onSuccess(httpRequest, obj);
        ToastUtils.show(this.activity.getBaseContext(), httpRequest.getMessage());
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
