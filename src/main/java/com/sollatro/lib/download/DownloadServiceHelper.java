/*
 * Sends commands to DownloadService from anywhere in the app by starting it with an explicit
 * Intent whose integer extra "action_type" selects the command, plus a "download_id" or a whole
 * "download_info" where the command needs one. Each call limits the Intent to the app's own
 * package with setPackage and goes through the BaseApplication singleton, so callers need no
 * Context of their own. buildLocalPath maps a URL or path to a file name in the download
 * directory.
 */
package com.sollatro.lib.download;

import android.content.Intent;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.StorageUtils;

public class DownloadServiceHelper {


	public static void startNext() {
		Intent service = new Intent(BaseApplication.getInstance(),
				DownloadService.class);
		service.putExtra("action_type", 4);
		service.setPackage(BaseApplication.getInstance().getPackageName());
		BaseApplication.getInstance().startService(service);
	}

	/**
	 * The whole DownloadInfo travels in the Intent, so it has to be Parcelable or Serializable for
	 * putExtra to accept it.
	 */
	public static void addTask(DownloadInfo item) {
		Intent service = new Intent(BaseApplication.getInstance(),
				DownloadService.class);
		service.putExtra("download_info", item);
		service.putExtra("action_type", 1);
		service.setPackage(BaseApplication.getInstance().getPackageName());
		BaseApplication.getInstance().startService(service);
	}

	public static void startTask(String downloadId) {
		Intent service = new Intent(BaseApplication.getInstance(),
				DownloadService.class);
		service.putExtra("download_id", downloadId);
		service.putExtra("action_type", 2);
		service.setPackage(BaseApplication.getInstance().getPackageName());
		BaseApplication.getInstance().startService(service);
	}

	public static void clearAll() {
		Intent service = new Intent(BaseApplication.getInstance(),
				DownloadService.class);
		service.putExtra("action_type", 9);
		service.setPackage(BaseApplication.getInstance().getPackageName());
		BaseApplication.getInstance().startService(service);
	}

	public static void completeTask(String downloadId) {
		Intent service = new Intent(BaseApplication.getInstance(),
				DownloadService.class);
		service.putExtra("download_id", downloadId);
		service.putExtra("action_type", 7);
		service.setPackage(BaseApplication.getInstance().getPackageName());
		BaseApplication.getInstance().startService(service);
	}

	public static void prioritizeTask(String downloadId) {
		Intent service = new Intent(BaseApplication.getInstance(),
				DownloadService.class);
		service.putExtra("download_id", downloadId);
		service.putExtra("action_type", 10);
		service.setPackage(BaseApplication.getInstance().getPackageName());
		BaseApplication.getInstance().startService(service);
	}

	public static String buildLocalPath(String localPath) {
		String path = "";
		if ((localPath != null) && (localPath.contains("/"))) {
			int i = localPath.lastIndexOf("/");
			path = StorageUtils.getInstance().getDownloadDir()
					+ localPath.substring(i + 1);
		} 
		return path;
	}
	
}
