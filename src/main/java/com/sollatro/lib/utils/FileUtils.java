/*
 * Static file helpers for the update download and local storage: storage and free-space checks
 * against StorageUtils' download directory, deletion, the MD5 of a file, Java serialization to and
 * from byte arrays, and starting the package installer. The serialization helpers log and return
 * null instead of throwing, while getMd5 passes its exceptions on to the caller.
 */
package com.sollatro.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

/**
 * 文件工具
 */
public final class FileUtils {

	/**
	 * Free space needed for an update download.
	 */
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	public static boolean isStorageAvailable() {
		return StorageUtils.getInstance().isMounted();
	}

	public static boolean hasEnoughSpace() {
		// getUsableSpace returns 0 for a directory that does not exist, so a missing download dir
		// reads as not enough space; the check is strict, and exactly 10 MiB fails.
		return new File(StorageUtils.getInstance().getDownloadDir()).getUsableSpace() > MIN_FREE_SPACE;
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes the directory with everything in it.
	 */
	public static void deleteDirectory(File dir) {
		// listFiles returns null for a plain file or on an I/O error, so a plain file is simply
		// deleted by the last line.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDirectory(child);
				} else {
					child.delete();
				}
			}
		}
		dir.delete();
	}

	/**
	 * The MD5 of the file's content as lower-case hex.
	 */
	public static String getMd5(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KiB at a time, so a large file is hashed without being loaded whole.
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return Md5Utils.toHex(digest.digest());
	}

	public static byte[] serialize(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	public static Object deserialize(byte[] data) {
		// null and empty arrays give null without trying to read a stream header.
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * Opens the system installer for the apk at path.
	 */
	public static void installApk(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK is needed when context is not an activity, for example the application or a
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
