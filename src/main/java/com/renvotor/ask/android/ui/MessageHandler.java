/*
 * Main-thread handler for the message list. A what of 1 carries a list of messages to show, and a
 * what of 2 asks for a network reload.
 */
package com.renvotor.ask.android.ui;

import android.os.Handler;
import android.os.Message;

import com.renvotor.ask.android.model.MessageItem;

import java.util.List;

/**
 * 消息管理器
 */
class MessageHandler extends Handler {

    final MessageListActivity activity;

    MessageHandler(MessageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            @SuppressWarnings("unchecked")
            List<MessageItem> tempList = (List<MessageItem>) msg.obj;
            // A null list keeps the messages already on screen; a non-null one replaces them
            // entirely before the adapter is notified.
            if (tempList != null) {
                System.out.println("tempList------" + tempList.size());
                activity.messages.clear();
                activity.messages.addAll(tempList);

                activity.adapter.notifyDataSetChanged();
            }
        } else if (msg.what == 2) {
            // Nothing happens while activity.refreshing is true; otherwise the pull-to-refresh
            // spinner is shown and a reload is requested.
            if (!activity.refreshing) {
                activity.listView.setRefreshing(true);
                activity.loadMessageList();
            }
        }
    }

}
