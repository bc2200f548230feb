/*
 * Shows activity.certText in a dialog that back presses and outside touches cannot dismiss; its
 * zizhiBtn button closes it.
 */
package com.renvotor.ask.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvotor.ask.android.R;

class QualificationDialog extends Dialog implements View.OnClickListener {
	
	private TextView zizhiText;
	
	final UserInfoActivity activity;

	public QualificationDialog(UserInfoActivity activity, Context context) {
		super(context, R.style.dialogTheme);
		
		this.activity = activity;
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.t_zizhi_dialog);
		zizhiText = (TextView) findViewById(R.id.zizhiText);
		// The text is read once at construction, so a later change to certText does not reach a
		// dialog that is already built.
		zizhiText.setText(activity.certText);
		findViewById(R.id.zizhiBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.zizhiBtn == v.getId()) {
			dismiss();
		}
	}
	
}
