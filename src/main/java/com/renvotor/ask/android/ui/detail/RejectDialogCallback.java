package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;

class  RejectDialogCallback implements ConfirmDialogListener {

RejectDialogCallback(RejectAnswerActivity activity){
	mActivity = activity;
}
final RejectAnswerActivity mActivity;

	@Override
	public boolean onButtonClick(ConfirmDialog dialog, int buttonPosition) {
		// Only button position 1 starts the submit. Other buttons take no action here.
		if( 1 == buttonPosition ){
			mActivity.submitRejection();			
		}
		
		return false;
	}

}
