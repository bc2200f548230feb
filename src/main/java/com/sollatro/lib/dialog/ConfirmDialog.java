/*
 * Two-button confirmation dialog that fills a fixed layout with content, title and button labels.
 * Clicks go to an optional listener, which decides whether the dialog closes.
 */
package com.sollatro.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sollatro.lib.res.LayoutIds;
import com.sollatro.lib.res.StyleIds;
import com.sollatro.lib.res.ViewIds;

public class ConfirmDialog extends Dialog implements OnClickListener{
	
	private TextView contentText;
	private TextView titleText;
	private TextView okButton;
	private TextView cancelButton;
	
	ConfirmDialogListener listener;
	
	/**
	 * The shorter constructors fill in default title and button labels and delegate to the full
	 * constructor.
	 */
	public ConfirmDialog(Context context, String contentStr) {
		this(context, contentStr, "温馨提示", "确定", "取消");
	}
	
	public ConfirmDialog(Context context, String contentStr, String titleStr) {
		this(context, contentStr, titleStr, "确定", "取消");
	}
	
	public ConfirmDialog(Context context, String contentStr, String titleStr,
			String okButtonStr) {
		this(context, contentStr, titleStr, okButtonStr, "取消");
	}
	
	public ConfirmDialog(Context context, String contentStr, String titleStr,
			String okButtonStr, String cancelButtonStr) {
		super(context, StyleIds.dialogStyle);
		this.setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		// The layout must be set before the findViewById calls, or they return null and the
		// listener and text setup below would fail.
		this.setContentView(LayoutIds.confirmDialog);
		contentText = (TextView) this.findViewById(ViewIds.content);
		titleText = (TextView) findViewById(ViewIds.title);
		okButton = (TextView) findViewById(ViewIds.ok);
		cancelButton = (TextView) findViewById(ViewIds.cancel);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		contentText.setText(contentStr);
		titleText.setText(titleStr);
		okButton.setText(okButtonStr);
		cancelButton.setText(cancelButtonStr);
	}
	
	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * OK reports 1 and cancel reports 0 to the listener, and the dialog closes unless the listener
	 * returns true. With no listener set, the dialog always closes. Clicks on any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if(ViewIds.ok == v.getId()){
			if(listener != null){
				if(!listener.onButtonClick(this, 1)){
					this.dismiss();
				}
			}else{
				this.dismiss();
			}
		}else if(ViewIds.cancel == v.getId()){
			if(listener != null){
				if(!listener.onButtonClick(this, 0)){
					this.dismiss();
				}
			}else{
				this.dismiss();
			}
		}
	}
}
