/*
 * Wraps a ConfirmDialog in a dialog fragment, building it from argument strings and forwarding a
 * listener set beforehand.
 */
package com.sollatro.lib.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.sollatro.lib.ui.BaseDialogFragment;

public class ChooseDialogFragment extends BaseDialogFragment {
	
	ConfirmDialogListener listener;
	
	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Arguments must be present with content, title, ok and cancel strings, and the listener
		// is handed over only here, so setListener must be called first.
		ConfirmDialog dialog = new ConfirmDialog(getDialogContext(), bundle.getString("content"), bundle.getString("title"), bundle.getString("ok"), bundle.getString("cancel"));
		dialog.setListener(listener);
		return dialog;
	}
}
