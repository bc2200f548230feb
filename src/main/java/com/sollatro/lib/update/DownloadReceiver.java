/*
 * Turns download broadcasts into update actions for BackgroundService: it ignores every task but
 * the update task, clears or refreshes the progress notification by status, and installs the
 * finished file only when it is a newer build of this app.
 */
package com.sollatro.lib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollatro.lib.download.DownloadInfo;
import com.sollatro.lib.res.StringIds;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.widget.ToastUtils;

class DownloadReceiver extends BroadcastReceiver {

	private final BackgroundService service;

	DownloadReceiver(BackgroundService bgService) {
		service = bgService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadInfo item = (DownloadInfo) intent.getSerializableExtra("DOWNLOADBEAN");
		// A missing status defaults to -2, which the branch below treats as failure.
		int status = intent.getIntExtra("status", -2);
		if (intent.getAction().equals("com.sollatro.lib.action.download")) {
			// ver_10000 and 3 are the marks set in BackgroundService.startDownload.
			if (item != null && item.getThreadCount() == 3 && "ver_10000".equals(item.getFileName())) {
				if (status == 4) {//下载完成
					// The notification is cleared even when the file fails the check below and
					// nothing is installed.
					service.cancelNotification(StringIds.updateNotificationId);
					if (isUpdateOfSelf(service, item.getLocalPath())) {
						FileUtils.installApk(item.getLocalPath(), service.getBaseContext());
					}
				} else if (status == -100 || status == -2) {
					Logger.log("----sss----");
					ToastUtils.show(context, service.getString(StringIds.updateFailed));
					service.cancelNotification(StringIds.updateNotificationId);
				} else if (status == 2) {
					String nTitle = service.getString(StringIds.updateDownloading);
					service.showProgressNotification(service.getBaseContext(), StringIds.updateNotificationId, nTitle, (int) item.getFileSize(),
							(int) item.getCompletedSize());
				}
				return;
			}
			return;
		}
	}

	/**
	 * Returns false for a null path, an archive that does not parse, another package, an equal or
	 * lower versionCode, or any exception.
	 */
	private static boolean isUpdateOfSelf(Context ctx, String apkPath) {
		if (apkPath == null) {
			return false;
		}
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			PackageInfo self = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return archive != null && self.packageName.equals(archive.packageName) && archive.versionCode > self.versionCode;
		} catch (Exception e) {
			Logger.logError(e);
			return false;
		}
	}
}
