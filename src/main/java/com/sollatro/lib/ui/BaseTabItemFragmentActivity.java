/*
 * FragmentActivity version of the tab-item back-key handling. When isBackHandled returns true, a
 * back press either shows a DialogFragment from DialogUtils, tagged with its id, or, with
 * exitPrompt off, needs a second press within 2000 ms before AppExitUtils.exitApp is called.
 */
package com.sollatro.lib.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.DialogUtils;
import com.sollatro.lib.widget.ToastUtils;

public abstract class BaseTabItemFragmentActivity extends BaseFragmentActivity {
	
	private long lastBackPressTime = 0;
	private boolean exitPrompt = true;
	
	/**
	 * 显示对话框，先关闭同标签的旧对话框
	 * @param dialogId
	 * @param args
	 */
	private void showDialogFragment(int dialogId,Bundle args){
		// The fragment tag is the id as a string, such as "10001", so an earlier dialog with the
		// same id is dismissed before the new one is shown.
		DialogFragment df = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag(dialogId+"");
		if (df != null){
			df.dismiss();
		}
		Bundle theArgs = args;
		// DialogUtils receives an empty Bundle instead of null.
		if (theArgs == null){
			theArgs = new Bundle();
		}
		df = DialogUtils.createDialogFragment(this, theArgs);
		df.show(this.getSupportFragmentManager(), dialogId+"");
	}	
	
	/**
	 * 是否处理back键
	 * 
	 * @return 默认为true
	 */
	public boolean isBackHandled(){
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				if (this.isBackHandled()){
					if (event.getAction() == KeyEvent.ACTION_DOWN){
						if (!this.exitPrompt){
							// The first press shows the toast and stores its time. A press 1500 ms
							// later exits, while one after 2000 ms starts the count again.
							if (System.currentTimeMillis() - lastBackPressTime > 2000){
								ToastUtils.show(BaseTabItemFragmentActivity.this, "再按一次退出程序");
								lastBackPressTime = System.currentTimeMillis();
							} else {
								AppExitUtils.exitApp(this);
							}
							return true;
						} else {
							// The key event still goes on to super.onKeyDown after the dialog is
							// shown.
							this.showDialogFragment(10001, null);							
						}
					}					
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
