/*
 * Receives the weighted length that LengthLimitWatcher computes after each edit.
 */
package com.renvotor.ask.android.common;

/**
 * 输入长度变化监听器
 * 
 */
public interface LengthListener {
	void onLengthChanged(long len);
}
