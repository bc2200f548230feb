/*
 * Runs the app's self-update download as a started service. An update-download intent carries an
 * UpdateInfo, and handleDownloadIntent either installs an APK already on disk that is a newer
 * build of this package or hands a fresh task to DownloadServiceHelper. While the service lives, a
 * DownloadReceiver is registered and calls back into cancelNotification and
 * showProgressNotification, which share one builder.
 */
package com.sollatro.lib.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.download.DownloadInfo;
import com.sollatro.lib.download.DownloadServiceHelper;
import com.sollatro.lib.res.StringIds;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StorageUtils;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;

import java.io.File;

public class BackgroundService extends Service {

	/**
	 * Created on first use and kept, so each progress call rewrites the same builder.
	 */
	private NotificationCompat.Builder notificationBuilder = null;

	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	void cancelNotification(final int notificationId) {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	/**
	 * Posting under the same notificationId replaces the earlier notification, so repeated calls
	 * move one bar; it shows progress out of max, e.g. 512 of 1024 as half full.
	 */
	final void showProgressNotification(Context ctx, int notificationId, String title, int max, int progress) {
		try {
			if (notificationBuilder == null) {
				notificationBuilder = new NotificationCompat.Builder(ctx);
			}
			notificationBuilder.setSmallIcon(BaseApplication.getResId("icon"));
			notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setProgress(max, progress, false);
			NotificationManager nManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nManager.notify(notificationId, notificationBuilder.build());
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	private void handleDownloadIntent(Intent intent) {
		try {
			UpdateInfo version = (UpdateInfo) intent.getSerializableExtra(UpgradeActivity.EXTRA_VERSION);
			// No info, an empty URL or a URL not ending in .apk shows the failure toast and starts
			// nothing.
			if (version == null || StringUtils.isEmpty(version.getUrl()) || !version.getUrl().endsWith(".apk")) {
				Logger.log("222222211111");
				String hintStr = getString(StringIds.updateFailed);
				ToastUtils.show(getBaseContext(), hintStr);
				return;
			}

			// Appends the URL's last path segment, leading slash included, to the download
			// directory, e.g. a URL ending in /app.apk gives that directory plus /app.apk.
			String filePath = new StringBuilder(String.valueOf(StorageUtils.getInstance().getDownloadDir())).append(version.getUrl().substring(version.getUrl().lastIndexOf("/"))).toString();
			File apkFile = new File(filePath);
			// A size of 0 means the size is unknown, so any existing file passes; otherwise its
			// length must match exactly.
			if (apkFile.exists() && (version.getSize() == 0 || version.getSize() == apkFile.length())) {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
				PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
				// Installs only an archive that parses, has this app's package name and a higher
				// versionCode; any other file is deleted and fetched again.
				if (archive != null && archive.packageName.equals(self.packageName) && archive.versionCode > self.versionCode) {
					FileUtils.installApk(filePath, this);
				} else {
					apkFile.delete();
					startDownload(version, true);
				}
			} else {
				startDownload(version, true);
			}
		} catch (Exception e) {
			Logger.logError(e);
			String hintStr = getString(StringIds.updateFailed);
			ToastUtils.show(getBaseContext(), hintStr);
		}
	}

	/**
	 * The file name ver_10000 and thread count 3 set below are the marks DownloadReceiver uses to
	 * pick this task out of all download broadcasts, so they must change together.
	 */
	private final void startDownload(UpdateInfo version, boolean cancel) {
		String nTitle = "App Version:" + version.getVersionName();
		DownloadInfo item = new DownloadInfo();
		item.setCompletedSize(0);
		item.setFileName("ver_10000");
		item.setTitle(nTitle);
		item.setCreateTime(System.currentTimeMillis());// 创建下载任务的时间
		item.setExtraData(version);
		item.setUrl(version.getUrl());
		item.setFileSize(version.getSize()); // 初始下载size
		item.setLocalPath(DownloadServiceHelper.buildLocalPath(version.getUrl()));
		item.setThreadCount(3);

		// With cancel true every queued task is cleared and this one starts at once; otherwise it
		// waits in the queue. Both callers here pass true.
		if (cancel) {
			DownloadServiceHelper.clearAll();
			DownloadServiceHelper.addTask(item);
			DownloadServiceHelper.startTask(item.getDownloadId());
		} else {
			DownloadServiceHelper.addTask(item);
			DownloadServiceHelper.startNext();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			IntentFilter filter = new IntentFilter("com.sollatro.lib.action.download");
			registerReceiver(downloadReceiver, filter);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			Logger.logError(e);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && UpgradeActivity.UPDATE_DOWNLOAD_ACTION.equals(intent.getAction())) {
			handleDownloadIntent(intent);
		}
		// START_STICKY lets the system recreate the service after it is killed; a null restart
		// intent fails the check above and does nothing.
		return Service.START_STICKY;
	}

}
