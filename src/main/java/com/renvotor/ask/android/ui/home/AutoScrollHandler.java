/*
 * Auto-advances the top ad pager. Each 1001 message moves it one page forward and posts 1001 again
 * after 5000 ms, which forms a repeating loop. The loop ends once topAdPager is null, or when
 * setCurrentItem throws, because the next message is never posted. The exception is only logged.
 */
package com.renvotor.ask.android.ui.home;

import android.os.Handler;
import android.os.Message;

import com.sollatro.lib.utils.LogUtils;

class AutoScrollHandler extends Handler{
	final CenterFragment centerFragment;
	
	AutoScrollHandler(CenterFragment centerFragment){
		this.centerFragment = centerFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try {
			// advance the top ad pager and schedule the next slide
			if (msg.what == 1001) {
				if (this.centerFragment.topAdPager != null) {
					this.centerFragment.topAdPager.setCurrentItem(this.centerFragment.topAdPager.getCurrentItem() + 1);
					this.sendEmptyMessageDelayed(1001, 5000L);
				}
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		
	}
}
