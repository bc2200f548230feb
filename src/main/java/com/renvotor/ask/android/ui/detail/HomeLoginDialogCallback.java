/*
 * Confirm-dialog listener for the home detail screen. Button position 1 calls the activity's
 * applyAnswerTask when a session is logged in, and opens LoginActivity otherwise. Other positions
 * do nothing and every path returns false.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;

class  HomeLoginDialogCallback implements ConfirmDialogListener {

HomeLoginDialogCallback(AskHomeDetailActivity activity){
	mActivity = activity;
}
final AskHomeDetailActivity mActivity;

	@Override
	public boolean onButtonClick(ConfirmDialog dialog, int buttonPosition) {
		if( 1 == buttonPosition ){
			if( AppSession.getInstance().isLoggedIn() ){
				mActivity.applyAnswerTask();
			}else{
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
		    }
		}
		return false;
	}

}
