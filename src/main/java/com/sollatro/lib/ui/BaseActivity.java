/*
 * Base for plain activities. It owns a LoadingDialog built in onCreate, which showLoading and
 * hideLoading show and hide. It wraps removeDialog and showDialog so their exceptions are logged,
 * and it reports pause and resume to ActivityLifecycleUtils. On resume it finishes itself when the
 * BaseApplication reports it is exiting, unless a subclass returns false from isFinishOnResume.
 */
package com.sollatro.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.R;
import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.utils.ActivityLifecycleUtils;
import com.sollatro.lib.utils.Logger;

/**
 * Activity基类
 *
 */
public class BaseActivity extends Activity {
	
	/**
	 * This is null until onCreate. showLoading checks for null and hideLoading does not, so
	 * hideLoading expects onCreate to have run.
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
	
	public void removeDialogSafely(int id){
		try{
			removeDialog(id);
		} catch (Exception e){
			Logger.logError(e);
		}
	}
	
	public void showDialogSafely(int id, Bundle args){
		try{
			// Removing first drops any cached instance, so onCreateDialog builds the dialog again
			// for the new args.
			removeDialogSafely(id);
			showDialog(id, args);
		} catch (Exception e){
			Logger.logError(e);
		}
	}
	
	protected void logBundle(Bundle args){
		Logger.log(args);
	}
	
	/**
	 * 设置标题
	 * @param titleText
	 */
	public void setTitleText(String titleText){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null){
			tvTitle.setText(titleText);
		}
	}
	
	/**
	 * 显示进度对话框
	 * 
	 * @param canCancel
	 *            进度对话框是否可以返回关闭
	 */
	public void showLoading(boolean canCancel) {
		// Nothing happens if the dialog is already showing, so repeated calls don't stack. The
		// flag controls both back-key and outside-touch cancelling.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setCancelable(canCancel);
			loadingDialog.setCanceledOnTouchOutside(canCancel);
			loadingDialog.show();
		}
	}

	protected boolean isFinishOnResume(){
		return true;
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
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleUtils.onActivityPaused(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycleUtils.onActivityResumed(this);
		try {
			BaseApplication application = (BaseApplication) this.getApplication();
			// Each BaseActivity that resumes while the application is exiting finishes itself. A
			// failed cast of the application is logged.
			if (application != null && application.isExiting() && isFinishOnResume()){
				finish();
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
}
