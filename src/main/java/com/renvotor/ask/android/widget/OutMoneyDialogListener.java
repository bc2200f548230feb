package com.renvotor.ask.android.widget;

/**
 * 对话框监听
 */
public interface OutMoneyDialogListener {
	/**
	 * 
	 * result 0为取消,1为确定
	 */
	public boolean onDialogResult(OutMoneyDialog dialog,int result);
}
