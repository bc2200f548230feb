/*
 * Runs a countdown on the helper's button, re-posting message 100 every second until the shared
 * countdownSeconds reaches zero.
 */
package com.renvotor.ask.android.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理事件
 */
class CountdownHandler extends Handler {

	final CountdownHelper owner;

	CountdownHandler(CountdownHelper owner) {
		this.owner = owner;
	}

	/**
	 * 请求的处理
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100) {
			if (owner.countdownSeconds <= 0) {
				this.owner.button.setText(this.owner.defaultText);
				this.owner.button.setEnabled(true);
			} else {
				owner.button.setText("再次获取" + this.owner.countdownSeconds + "秒");
				// Starting from 60, the label shows 60 down to 1, and the tick after that sees 0
				// and re-enables the button.
				owner.countdownSeconds--;
				this.sendEmptyMessageDelayed(100, 1000);
			}
		}
	}
}
