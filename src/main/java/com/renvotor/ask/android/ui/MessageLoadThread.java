/*
 * Background loader that reads stored messages off the main thread and passes them to the
 * activity's handler. A non-empty result is posted as what 1, and what 2 follows in every case to
 * request a network refresh after the list is shown.
 */
package com.renvotor.ask.android.ui;

import com.renvotor.ask.android.model.MessageItem;

import java.util.List;

/**
 * 线程
 */
class MessageLoadThread extends Thread {

    final MessageListActivity activity;

    MessageLoadThread(MessageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        List<MessageItem> tempList = activity.messageResolver.loadAll();
        if (tempList != null && !tempList.isEmpty()) {
            activity.handler.sendMessage(activity.handler.obtainMessage(
                    1, tempList));
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
