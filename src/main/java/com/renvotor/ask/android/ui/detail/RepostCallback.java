/*
 * Success callback for reposting an unanswered task from AskNoAnswerDetailActivity; failures keep
 * the base handling.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;

import com.sollatro.lib.widget.ToastUtils;
import com.sollatro.lib.http.HttpRequest;
import com.renvotor.ask.android.common.RequestCallback;

class RepostCallback extends RequestCallback {

    final AskNoAnswerDetailActivity activity;

    RepostCallback(AskNoAnswerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the delete callback, this keeps the screen open. It reloads the data and sets the
     * result to RESULT_OK for when it later closes.
     */
    @Override
    public void onSuccess(HttpRequest httpRequest, Object obj) {
        // Base success handling runs first.
        super.onSuccess(httpRequest, obj);
        ToastUtils.show(this.activity.getBaseContext(), httpRequest.getMessage());
        // loadData receives null; the screen refreshes in place before the result is set.
        this.activity.loadData(null);
        this.activity.setResult(Activity.RESULT_OK);
    }
}
