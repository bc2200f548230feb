/*
 * Modal dialog on the answer screen that collects a free-text reason, limited by a
 * LengthLimitWatcher set to 140. The giveup2Btn button passes the text to the activity's
 * giveUpTask and then closes the dialog, while return2Btn only closes it.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.LengthLimitWatcher;

class GiveUpDialog extends Dialog implements View.OnClickListener{

	private EditText editText;
	
	public GiveUpDialog(PostAnswerActivity activity,Context context) {
		super(context, R.style.dialogTheme);
		this.mActivity = activity;
		// The back key and taps outside cannot close it, so one of the two buttons must be used.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.t_giveup_dialog);
		editText=(EditText) findViewById(R.id.editText);
		editText.addTextChangedListener(new LengthLimitWatcher(editText, 140));
		findViewById(R.id.return2Btn).setOnClickListener(this);
		findViewById(R.id.giveup2Btn).setOnClickListener(this);
	}
	
	final PostAnswerActivity mActivity;

	@Override
	public void onClick(View v) {
		if( R.id.return2Btn == v.getId() ){
			dismiss();
	    }else if( R.id.giveup2Btn == v.getId() ){
			// The text is read before dismiss.
			mActivity.giveUpTask(editText.getText().toString());
			dismiss();
		}
		
	}
}
