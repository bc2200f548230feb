/*
 * Callback that MyView fires when the third slide band is completed.
 */
package com.renvotor.ask.android.widget;

/**
 * 滑动完成回调
 */
public interface OnCompleteListener {
	public void onComplete();
}
