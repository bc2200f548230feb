/*
 * Shows a cancelable dialog that fills three text views from its constructor arguments and passes
 * its confirm and cancel taps to an optional OutMoneyDialogListener. The listener decides whether
 * the dialog stays open after each tap.
 */
package com.renvotor.ask.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvotor.ask.android.R;

/**
 * 对话框
 */
public class OutMoneyDialog extends Dialog implements android.view.View.OnClickListener {

	OutMoneyDialogListener listener;
	private TextView oMoneyText;
	private TextView mMoneyText;
	private TextView moneyInfo;
	private TextView okButton;
	private TextView cancelButton;

	public OutMoneyDialog(Context context,String money,String mMoney,String msg) {
		super(context, R.style.dialogTheme);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// The content view must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.b_out_money_dialog);
		
		oMoneyText = (TextView)findViewById(R.id.oMoneyTxt);
		mMoneyText = (TextView)findViewById(R.id.mMoneyTxt);
		moneyInfo = (TextView)findViewById(R.id.moneyInfo);
		
		okButton = (TextView) findViewById(R.id.dOk);
		cancelButton = (TextView) findViewById(R.id.dCancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		oMoneyText.setText(money);
		mMoneyText.setText(mMoney);
		moneyInfo.setText(msg);
		
	}

	public void setListener(OutMoneyDialogListener listener) {
		this.listener = listener;
	}
	/**
	 * onClick事件
	 */
	@Override
	public void onClick(View v) {
		// With a listener, the dialog stays open only when onDialogResult returns true; without
		// one, either button just dismisses it.
		if (R.id.dOk == v.getId()) {
			
			if (listener != null) {
				//回调用方法，监听用户的处理动作
				if (!listener.onDialogResult(this, 1)) {
					dismiss();
				}
				
			} else {
				dismiss();
			}
			
		} else if (R.id.dCancel == v.getId()) {
			if (listener != null) {
				//回调用方法，监听用户的处理动作
				if (!listener.onDialogResult(this, 0)) {
					dismiss();
				}
			} else {
				dismiss();
			}
		}
	}
}
