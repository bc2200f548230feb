/*
 * Handles taps on a message row. An unread message is first marked read in four places: on the
 * server, in the row's icon and text style, in the local store and in the session's read count.
 * The message type then picks what opens next. Type 4 posts the message's request URL, type 2 runs
 * an update check, type 5 opens the money detail list, and every other type opens the message
 * detail screen.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.AppStarter;
import com.renvotor.ask.android.model.MessageItem;
import com.renvotor.ask.android.ui.money.MoneyDetailListActivity;

/**
 * ITEM点击处理事件
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageListActivity activity;

    MessageItemClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The list position runs one ahead of the messages index, so row position 1 reads element
        // 0.
        MessageItem question = (MessageItem) activity.messages.get(position - 1);

        TextView textView = (TextView) view.findViewById(R.id.text);
        if (!question.read) {
            HttpRequest request = new HttpRequest();
            request.setUrl(HttpUrlStore.getUrl("messageRead"));
            request.getParams().put("messageId", question.msgId);

            // MessageReadCallback ignores both success and error, so the local state below is
            // updated whatever the server answers.
            new HttpTask(request, new MessageReadCallback(this), activity, false);

            question.read = true;
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(R.drawable.a_time_icon);
            textView.setTextAppearance(activity
                    .getBaseContext(), R.style.textview_gray_middle);

            // 设置消息已读
            activity.messageResolver.setRead(question.msgId, true);

            // 更新已读信息
            AppSession.getInstance().updateReadCount(false, 1);
        }

        if (4 == question.type) {
            activity.postRequest(question.requestUrl);
        } else if (2 == question.type) {
            AppStarter.checkUpdate(activity, true);
        } else if (5 == question.type) {
            Intent intent = new Intent(activity,
                    MoneyDetailListActivity.class);
            activity.startActivity(intent);
        } else {
            Intent i = new Intent(activity, MessageDetailActivity.class);
            i.putExtra("extra_first", question);
            activity.startActivity(i);
        }
    }

}
