/*
 * Modal dialog on the result screen that collects appeal text, limited by a LengthLimitWatcher set
 * to 140. The giveup2Btn button passes the text to the activity's submitAppeal and then closes the
 * dialog, while return2Btn only closes it.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.LengthLimitWatcher;

class ShenSuDialog extends Dialog implements View.OnClickListener{

	private EditText editText;
	
	public ShenSuDialog(AskApplyResultActivity activity,Context context) {
		super(context, R.style.dialogTheme);
		this.mActivity = activity;
		// The back key and taps outside cannot close it, so one of the two buttons must be used.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.t_shensu_dialog);
		editText=(EditText) findViewById(R.id.editText);
		editText.addTextChangedListener(new LengthLimitWatcher(editText, 140));
		findViewById(R.id.return2Btn).setOnClickListener(this);
		findViewById(R.id.giveup2Btn).setOnClickListener(this);
	}
	
	final AskApplyResultActivity mActivity;

	@Override
	public void onClick(View v) {
		if( R.id.return2Btn == v.getId() ){
			dismiss();
	    }else if( R.id.giveup2Btn == v.getId() ){
			// The text is read before dismiss.
			mActivity.submitAppeal(editText.getText().toString());
			dismiss();
		}
		
	}
}
