package com.renvotor.ask.android.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 重绘时的信息请求
 */
class ViewRefreshHandler extends Handler {

	final KView view;

	ViewRefreshHandler(KView view) {
		this.view = view;
	}

	/**
	 * 刷新消息的处理
	 */
	@Override
	public void handleMessage(Message msg) {

		// Handle message here
		if (msg.what == 2) {
			// Once touchState is 0x111 no further invalidate is sent. When animState reaches
			// 0x111, it restarts from touchState with firstDraw set.
			if (view.touchState != (0x110 | 0x001)) {
				
				// Instruct the view to draw
				//如果动画的消息状态等于选中状态
				if (view.animState == (0x110 | 0x001)) {
					//animation触发true
					view.firstDraw = true;
					//animation变成touch的状态
					view.animState = view.touchState;
				}
				//强迫其进行绘制，将调用到视图的绘制过程
				view.invalidate();

			}
		}
	}
}
