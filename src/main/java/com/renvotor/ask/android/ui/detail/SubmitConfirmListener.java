/*
 * Connects the answer-submit confirm dialog to PostAnswerActivity.submitAnswer.
 */
package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;

class SubmitConfirmListener implements ConfirmDialogListener {
    final PostAnswerActivity activity;

    SubmitConfirmListener(PostAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onButtonClick(ConfirmDialog dialog, int button) {
        boolean shouldDismiss = false;
        // Only button value 1 starts the submission, and the method returns false for every
        // button.
        if (button == 1) {
            activity.submitAnswer();
        }
        return shouldDismiss;
    }
}
