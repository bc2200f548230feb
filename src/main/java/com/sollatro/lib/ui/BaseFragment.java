/*
 * Base fragment for the support library. It owns a LoadingDialog built on its host activity in
 * onCreate, which showLoading shows only when it isn't showing and hideLoading dismisses.
 * onDestroy also calls hideLoading.
 */
package com.sollatro.lib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sollatro.lib.dialog.LoadingDialog;

/**
 * 使用V4兼容包的Fragment基类
 *
 */
public class BaseFragment extends Fragment {
	
	/**
	 * This is null until onCreate; hideLoading expects onCreate to have run.
	 */
	private LoadingDialog loadingDialog = null;
	
	/**
	 * 隐藏进度对话框
	 */
	public void hideLoading() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 显示进度对话框
	 * 
	 * @param canBack
	 *            进度对话框是否可以返回关闭
	 */
	public void showLoading(boolean canBack) {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setCancelable(canBack);
			loadingDialog.setCanceledOnTouchOutside(canBack);
			loadingDialog.show();
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this.getActivity());
	}
	
	@Override
	public void onDestroy() {
		// 隐藏进度对话框
		hideLoading();
		super.onDestroy();
	}
}
