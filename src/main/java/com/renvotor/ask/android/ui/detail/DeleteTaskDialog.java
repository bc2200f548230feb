/*
 * ConfirmDialog that registers itself as its own listener in the constructor, so its button clicks
 * come back to onButtonClick.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Context;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;

/**
 * Asks before deleting the unanswered task; confirming deletes it through the activity.
 */
class DeleteTaskDialog extends ConfirmDialog implements ConfirmDialogListener {

	final AskNoAnswerDetailActivity mActivity;

	public DeleteTaskDialog(AskNoAnswerDetailActivity activity, Context context) {
		super(context, "确定删除该问题?");
		this.mActivity = activity;
		setListener(this);
	}

	@Override
	public boolean onButtonClick(ConfirmDialog dialog, int button) {
		// Only button 1 deletes; any other button leaves the task as it is.
		if (button == 1) {
			mActivity.deleteTask();
		}
		// Returns false in every case; what false means is up to ConfirmDialog.
		return false;
	}
}
