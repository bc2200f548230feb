/*
 * Base FragmentActivity with the same loading-dialog handling as BaseActivity. The dialog is built
 * in onCreate, showLoading shows it only when it isn't showing, and onDestroy hides it. logBundle
 * is the hook BaseTabActivity.switchTab calls with the tab arguments.
 */
package com.sollatro.lib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.utils.Logger;

/**
 * FragmentActivity基类
 *
 */
public class BaseFragmentActivity extends FragmentActivity {
	
	private LoadingDialog loadingDialog = null;

	/**
	 * 隐藏进度对话框
	 */
	public void hideLoading() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	protected void logBundle(Bundle args){
		Logger.log(args);
	}
	
	/**
	 * 显示进度对话框
	 * 
	 * @param canCancel
	 *            进度对话框是否可以返回关闭
	 */
	public void showLoading(boolean canCancel) {
		// canCancel sets both back-key and outside-touch cancelling.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setCancelable(canCancel);
			loadingDialog.setCanceledOnTouchOutside(canCancel);
			loadingDialog.show();
		}
	}	
	
	/**
	 * 返回按钮
	 * @param v
	 */
	public void doBack(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
	}
	
	@Override
	protected void onDestroy() {
		// 隐藏进度对话框
		hideLoading();
		super.onDestroy();
	}	
}
