/*
 * A single callback with no arguments, for a refresh event.
 */
package com.renvotor.ask.android.widget;

/**
 * 回调接口
 */
public interface OnRefreshListener {
	public void onRefresh();
}
