package com.renvotor.ask.android.ui.detail;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {

    final AskNoAnswerDetailActivity activity;

    AnswerClickListener(AskNoAnswerDetailActivity activity) {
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
