/*
 * Callback for ConfirmDialog buttons that lets the caller decide whether a click closes the
 * dialog.
 */
package com.sollatro.lib.dialog;

public interface ConfirmDialogListener {
	/**
	 * @param dialog
	 * @param button 0 to cancel, 1 to confirm
	 * @return if true, the dialog is not dismissed and
	 * 			must be dismissed by whoever created it
	 */
	public boolean onButtonClick(ConfirmDialog dialog, int button);
}
