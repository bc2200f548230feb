/*
 * Builds each message row: the title, the send time as month/day hour:minute, and a read or unread
 * style. Read rows get the plain time icon and the gray text style. Unread rows get the other icon
 * and text in a color taken from the current theme.
 */
package com.renvotor.ask.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.StyleableAttrIds;
import com.renvotor.ask.android.model.MessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 */
class MessageListAdapter extends ItemAdapter {

    final MessageListActivity activity;

    public MessageListAdapter(MessageListActivity activity, Context context, OnItemEventListener listener,
            List items) {
        super(context, listener, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageItem item = (MessageItem) items.get(position);

        // Only a missing view is inflated; a recycled one is refilled by the steps below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_list_adpter, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(item.title);

        TextView timeView = (TextView) convertView.findViewById(R.id.time);
        SimpleDateFormat ft = new SimpleDateFormat("MM/dd HH:mm");

        // sendTime is read as epoch milliseconds; for example a value of 0 shows as 01/01 00:00 on
        // a device set to UTC.
        timeView.setText(ft.format(new Date(item.sendTime)));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        if (item.read) {
            imageView.setImageResource(R.drawable.a_time_icon);
            textView.setTextAppearance(activity.getBaseContext(), R.style.textview_gray_middle);
        } else {
            imageView.setImageResource(R.drawable.a_time_icon_read);

            // 读取主题颜色
            TypedArray ta = activity.getTheme().obtainStyledAttributes(StyleableAttrIds.refreshAttrs);
            // Index 6 of refreshAttrs is read, falling back to the int 0x000000 when the theme
            // leaves it unset. The TypedArray is recycled right after the read.
            int mainColor = ta.getColor(6, 0x000000);
            ta.recycle();

            textView.setTextColor(mainColor);
        }

        return convertView;
    }

}
