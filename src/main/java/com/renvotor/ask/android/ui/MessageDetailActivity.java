package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.model.MessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Title: 显示一条公告信息的Activity.</p>
 */
public class MessageDetailActivity extends TopBackActivity{

	/**
	 * 将要显示的消息对象
	 */
	private MessageItem message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		// If "extra_first" is absent, no title or text is set and the layout defaults remain.
		message = (MessageItem) this.getIntent().getSerializableExtra("extra_first");
		if(message != null){
			setTitleText(message.title);
			TextView contentTxt = (TextView) findViewById(R.id.content);
			TextView timeTxt = (TextView) findViewById(R.id.msg_time);
			contentTxt.setText(message.content);
			// sendTime is taken as milliseconds since the epoch. The year is not shown, and the
			// device time zone applies.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
			timeTxt.setText(format.format(new Date(message.sendTime)));
		}
	}
}
