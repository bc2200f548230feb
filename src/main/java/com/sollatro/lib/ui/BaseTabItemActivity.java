/*
 * Base for activities shown inside a tab, adding back-key handling. When isBackHandled returns
 * true, a back press either opens dialog 10001, which onCreateDialog builds as a LoadingDialog,
 * or, with exitPrompt off, needs a second press within 2000 ms before AppExitUtils.exitApp is
 * called.
 */
package com.sollatro.lib.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.widget.ToastUtils;

public abstract class BaseTabItemActivity extends BaseActivity {
	
	/**
	 * Time of the back press that showed the exit toast. A second press 1500 ms later exits, while
	 * one 2500 ms later shows the toast again.
	 */
	private long lastBackPressTime = 0;
	private boolean exitPrompt = true;
	
	/**
	 * 是否处理back键
	 * 
	 * @return 默认为true
	 */
	public boolean isBackHandled(){
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dlg = null;
		switch (id){
		// Id 10001 matches the id onKeyDown passes to showDialogSafely.
		case 10001:
			dlg = new LoadingDialog(this);
			break;
		default:
			dlg = super.onCreateDialog(id, args);
		}
		return dlg;
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_BACK){
				if (this.isBackHandled()){
					if (!this.exitPrompt){
						if (System.currentTimeMillis() - lastBackPressTime > 2000){
							ToastUtils.show(BaseTabItemActivity.this, "再按一次退出程序");
							lastBackPressTime = System.currentTimeMillis();
						} else {
							AppExitUtils.exitApp(this);
						}
						return true;
					} else {
						// showDialogSafely removes the old instance first, so onCreateDialog runs
						// again. The key event still goes on to super.onKeyDown.
						this.showDialogSafely(10001, null);							
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}	
}
