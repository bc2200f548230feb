/*
 * Confirm-dialog listener for the home detail screen. Button position 1 opens ZiZhiActivity for a
 * result when a session is logged in, and LoginActivity otherwise. Other positions do nothing.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.ZiZhiActivity;

class  HomeCertDialogCallback implements ConfirmDialogListener {

HomeCertDialogCallback(AskHomeDetailActivity activity){
	mActivity = activity;
}
final AskHomeDetailActivity mActivity;

	@Override
	public boolean onButtonClick(ConfirmDialog dialog, int buttonPosition) {
		if( 1 == buttonPosition ){
			if( AppSession.getInstance().isLoggedIn() ){
		        Intent intent = new Intent(mActivity, ZiZhiActivity.class);
		        // The result comes back to the home activity's onActivityResult under request code
		        // 100003.
		        mActivity.startActivityForResult(intent, 100003);
		  	
			}else{
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
		    }
		}
		// Returns false for every button position.
		return false;
	}

}
