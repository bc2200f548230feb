/*
 * Pull-to-refresh listener that starts a message reload directly, without the refreshing check
 * MessageHandler applies for what 2.
 */
package com.renvotor.ask.android.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新
 */
class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final MessageListActivity activity;

    MessageRefreshListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.loadMessageList();
    }

}
