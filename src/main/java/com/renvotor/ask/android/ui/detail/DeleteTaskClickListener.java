/*
 * Click listener for the delete action on AskNoAnswerDetailActivity; the deletion itself waits for
 * the dialog that this click opens.
 */
package com.renvotor.ask.android.ui.detail;

import android.view.View;

class DeleteTaskClickListener implements View.OnClickListener {

    final AskNoAnswerDetailActivity activity;

    DeleteTaskClickListener(AskNoAnswerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A click only opens dialog 230 through showDialogSafely; no request is sent here.
     */
    @Override
    public void onClick(View view) {
        this.activity.showDialogSafely(230, null);
    }
}
