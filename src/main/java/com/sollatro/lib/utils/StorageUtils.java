/*
 * Picks one root directory for app files and builds named subdirectories under it. The shared
 * instance holds no state, so every call checks the storage state again through the application
 * context.
 */
package com.sollatro.lib.utils;

import android.content.Context;
import android.os.Environment;

import com.sollatro.lib.BaseApplication;

import java.io.File;

/**
 * The app's directories: on external storage when it is mounted, else in internal storage. The
 * directory getters create the directory and return paths ending with "/".
 */
public final class StorageUtils {

	private static final StorageUtils instance = new StorageUtils();

	public static StorageUtils getInstance() {
		return instance;
	}

	public boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private File root() {
		Context context = BaseApplication.getAppContext();
		// getExternalFilesDir can return null even when storage is mounted, so the internal files
		// directory is the fallback in both cases.
		File dir = isMounted() ? context.getExternalFilesDir(null) : null;
		return dir != null ? dir : context.getFilesDir();
	}

	private static String path(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * What "clear cache" deletes; images are kept under it.
	 */
	public File getCacheDirectory() {
		// Unlike the other getters, this one neither creates the directory nor adds a trailing
		// slash.
		return new File(root(), "cache");
	}

	public String getImageDir() {
		return path(new File(getCacheDirectory(), "image"));
	}

	public String getDownloadDir() {
		return path(new File(root(), "download"));
	}
}
