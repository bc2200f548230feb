/*
 * Broadcast receiver that logs the event and sends what 2 to the activity's handler. An outside
 * refresh request therefore passes the same refreshing check as other reloads that go through the
 * handler.
 */
package com.renvotor.ask.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatro.lib.utils.Logger;

/**
 * 广播刷新
 */
class MessageRefreshReceiver extends BroadcastReceiver {

    final MessageListActivity activity;

    MessageRefreshReceiver(MessageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("----refresh------");
        activity.handler.sendEmptyMessage(2);
    }
}
