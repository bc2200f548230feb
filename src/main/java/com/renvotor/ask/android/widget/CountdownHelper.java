/*
 * Starts and stops a 60-second countdown on a TextView, sharing countdownSeconds, button and
 * defaultText with CountdownHandler, which does the per-second updates.
 */
package com.renvotor.ask.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * 倒计时的处理类
 */
public class CountdownHelper {
	//计数60秒
	int countdownSeconds = 60;
	String defaultText;
	TextView button;
	Activity activity;
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so the helper must
	 * be built on a thread that has one, normally the UI thread.
	 */
	Handler handler = new CountdownHandler(this);

	public  CountdownHelper(Activity activity,TextView button,String defaultText){
		this.activity = activity;
		this.button = button;
		this.defaultText = defaultText;
	}
	/**
	 * 开始计数
	 */
	public void startCountdown(){
		this.countdownSeconds = 60;
		this.button.setEnabled(false);
		this.handler.sendEmptyMessage(100);
	}
	/**
	 * 停止计数
	 */
	public void stopCountdown(){
		this.button.setEnabled(true);
		this.handler.removeMessages(100);
	}
}
