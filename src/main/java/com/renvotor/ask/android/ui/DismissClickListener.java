/*
 * Dialog button handler that closes the dialog whose button was clicked, leaving stored messages
 * and read counts unchanged.
 */
package com.renvotor.ask.android.ui;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final MessageListActivity activity;

    DismissClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
