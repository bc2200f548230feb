/*
 * Shows the update prompt: openUpdate launches this transparent activity with an UpdateInfo,
 * checkUpdate picks dialog id 1 or 2 from its flag, and onCreateDialog builds a ConfirmDialog
 * whose UpgradeDialogListener starts BackgroundService through startDownloadService.
 */
package com.sollatro.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.ui.BaseActivity;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;

public class UpgradeActivity extends BaseActivity {
	/**
	 * Serves both as the implicit action that opens this activity and as the service action that
	 * onStartCommand checks.
	 */
	static final String UPDATE_DOWNLOAD_ACTION = "com.sollatro.lib.action.update.download";
	static final String EXTRA_VERSION = "extra_version";

	UpdateInfo updateInfo;

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		updateInfo = (UpdateInfo) getIntent().getSerializableExtra(EXTRA_VERSION);
		checkUpdate();
	}

	private void checkUpdate() {
		// A missing info object or URL closes the activity without a dialog.
		if (updateInfo == null || StringUtils.isEmpty(updateInfo.getUrl())) {
			Logger.log("--------version-----is---null-----");
			finish();
			return;
		}

		Logger.logInfo("update app flag is : " + updateInfo.getFlag());

		if (updateInfo.getFlag() == UpdateInfo.NOTTIP_UPGRADE) {
			showDialogSafely(1, null);
		} else if (updateInfo.getFlag() == UpdateInfo.FORCE_UPGRADE) {
			showDialogSafely(2, null);
		} else {
			Logger.log("---------------------" + updateInfo.getFlag());
			finish();
			return;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Logger.log("GetWebSession onCreateDialog!" + id);
		switch (id) {
		case 1:
		case 2:
			// Low storage shows a toast, finishes, and falls through to the superclass result
			// instead of the update dialog.
			if (!FileUtils.hasEnoughSpace()) {
				Logger.log("choose update no space!");
				ToastUtils.show(this, "本地存储空间不够！");
				finish();
				break;
			}
			return createUpdateDialog(id);
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	private Dialog createUpdateDialog(int id) {
		boolean force = (id == 2);
		// Turns each literal backslash followed by n in the message into a real line break.
		String message = updateInfo.getContent().replace("\\n", "\n");
		Logger.log(message);
		ConfirmDialog dialog = new ConfirmDialog(this, message, "升级提示");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new UpgradeDialogListener(this, force));
		return dialog;
	}

	/**
	 * Opens the prompt only for a non-empty URL and flag 1 or 2; otherwise, when hint is set, just
	 * toasts a non-empty message.
	 */
	public static final void openUpdate(UpdateInfo version, Context ctx, long currTime, boolean hint, String message) {
		if (version != null && !StringUtils.isEmpty(version.getUrl()) && (version.getFlag() == UpdateInfo.NOTTIP_UPGRADE || version.getFlag() == UpdateInfo.FORCE_UPGRADE)) {
			Intent intent = new Intent(UPDATE_DOWNLOAD_ACTION);
			// Limits the implicit intent to this app's own components; NEW_TASK is needed because
			// ctx need not be an activity.
			intent.setPackage(ctx.getPackageName());
			intent.putExtra(EXTRA_VERSION, version);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} else if (hint && StringUtils.isNotEmpty(message)) {
			ToastUtils.show(ctx, message);
		}
	}

	/**
	 * Sets the same action so BackgroundService.onStartCommand accepts the intent.
	 */
	public static final void startDownloadService(Context ctx, UpdateInfo version) {
		Intent serviceIntent = new Intent(ctx, BackgroundService.class);
		serviceIntent.putExtra(EXTRA_VERSION, version);
		serviceIntent.setAction(UPDATE_DOWNLOAD_ACTION);
		ctx.startService(serviceIntent);
	}
	
}
