/*
 * Dialog button handler that deletes all locally stored messages, resets the session's read count
 * to zero and then has the message list activity sync again.
 */
package com.renvotor.ask.android.ui;

import android.content.DialogInterface;

import com.sollatro.lib.utils.AppSession;

/**
 * 清理
 */
class ClearMessagesClickListener implements android.content.DialogInterface.OnClickListener {

    final MessageListActivity activity;

    ClearMessagesClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.messageResolver.deleteAll();
        AppSession.getInstance().updateReadCount(true, 0);
        activity.syncMessages();
    }

}
