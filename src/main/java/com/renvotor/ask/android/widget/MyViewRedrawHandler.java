/*
 * Drives the MyView frame loop: each message 2 invalidates the view, and once the bottom hint has
 * finished it flags a reset and rewinds pendingState to the confirmed state.
 */
package com.renvotor.ask.android.widget;

import android.os.Handler;
import android.os.Message;

/**
 * MyView 的重绘消息处理
 */
class MyViewRedrawHandler extends Handler {

	final MyView owner;

	
	MyViewRedrawHandler(MyView view) {
		this.owner = view;
	}


	/**
	 * 数据的重绘处理
	 */
	@Override
	public void handleMessage(Message msg) {

		// Handle message here
		if (msg.what == 2) {
			// Once all three bands are done, nothing is invalidated, which ends the loop.
			if (owner.state != (0x110 | 0x001)) {
				
				if (owner.pendingState == (0x110 | 0x001)) {
					
					owner.needsReset = true;
					//恢复正常的状态
					owner.pendingState = owner.state;
				}

				owner.invalidate();
			}
		}
	}
}
