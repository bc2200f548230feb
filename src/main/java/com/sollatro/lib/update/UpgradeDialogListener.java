/*
 * Handles the update dialog buttons: button 1 starts the download service and closes the prompt;
 * any other button closes it, or exits the whole app when the upgrade is forced.
 */
package com.sollatro.lib.update;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;
import com.sollatro.lib.utils.AppExitUtils;

class UpgradeDialogListener implements ConfirmDialogListener {
	private final UpgradeActivity activity;
	private final boolean exitOnCancel;

	UpgradeDialogListener(UpgradeActivity act, boolean exitOnCancel) {
		this.activity = act;
		this.exitOnCancel = exitOnCancel;
	}

	@Override
	public boolean onButtonClick(ConfirmDialog dialog, int which) {
		if (1 == which) {
			UpgradeActivity.startDownloadService(activity.getBaseContext(), activity.updateInfo);
			activity.finish();
		} else { // 取消升级
			if (exitOnCancel) {
				AppExitUtils.exitApp(activity);
			} else {
				activity.finish();
			}
		}
		return false;
	}
}
