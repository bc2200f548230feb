/*
 * Borderless progress dialog with a transparent window and a message line that can be replaced.
 */
package com.sollatro.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.sollatro.lib.res.LayoutIds;
import com.sollatro.lib.res.StyleIds;
import com.sollatro.lib.res.ViewIds;

public class LoadingDialog extends Dialog {
	public LoadingDialog( Context context) {
		super(context, StyleIds.dialogStyle);
		this.setCanceledOnTouchOutside(true);
		// The no-title feature must be requested before setContentView, which Android requires
		// before any content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setContentView(LayoutIds.loadingDialog);
	}

	/**
	 * Looks up the message view on each call, which works any time after construction because the
	 * constructor already set the layout.
	 */
	public void setMessage(String message) {
		((TextView)this.findViewById(ViewIds.message)).setText(message);
		((TextView)this.findViewById(ViewIds.message)).invalidate();
	}
}
