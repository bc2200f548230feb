/*
 * Ends PostAnswerActivity's answer submission. Either outcome dismisses the activity's progress
 * dialog if one exists, and success also shows the server message and closes the screen.
 */
package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class SubmitCallback extends RequestCallback {
    final PostAnswerActivity activity;

    SubmitCallback(PostAnswerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        // onAllUploaded has already dismissed this dialog before sending; the null check covers a
        // screen that never created one.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ToastUtils.show(activity.getBaseContext(), request.getMessage());
        activity.finish();
    }

    @Override
    public void onFailure(HttpRequest request, Object data) {
        super.onFailure(request, data);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
