/*
 * Runs one download on a DownloadThread and keeps its status in three places: the public state
 * field, the states column through DownloadInfoDao, and a "com.sollatro.lib.action.download"
 * broadcast carrying the DownloadInfo. The constructor prefers the stored row for the download id,
 * so progress saved earlier wins over the passed-in info. start spawns a thread; stop and pause
 * ask it to disconnect, then set, persist and broadcast 3 or 6.
 */
package com.sollatro.lib.download;

import android.content.Intent;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  下载任务
 * 
 */
public class DownloadTask {

	DownloadInfo info;
	String tag;
	/**
	 * 1 on creation and after reset, 2 once start launches a thread, 3 after stop or handleError,
	 * 6 after pause.
	 */
	public int state = 1;
	DownloadInfoDao dao;
	private DownloadThread thread;
	boolean stopRequested = false;

	
	public DownloadTask (String tag, DownloadInfo info, DownloadInfoDao dao) {
		this.tag = tag;
		this.dao = dao;
		this.info = dao.queryById(info.getDownloadId());
		if (this.info == null) {
			this.info = info;
			dao.insert(this.info);
		}
	}

	/**
	 * Makes up to 3 GET connections with a 10 s connect timeout, 2 s apart, returning the first
	 * length obtained; getContentLength itself gives -1 when the header is absent, and -1 also
	 * follows three failures.
	 */
	final long fetchContentLength(String urlString) {
		int i = 0;

		// 最多尝试3次，失败返回-1
		while (i < 3) {
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) new URL(urlString)
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				conn.connect();
				return conn.getContentLength();
			} catch (Exception e) {
				Logger.error(e);
			} finally {
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}

			try {
				Thread.sleep(2000L);
			} catch (Exception e) {
				Logger.error(e);
			}
			i++;
		}
		return -1L;

	}

	void broadcastStatus(DownloadInfo info, int status) {
		Intent intent = new Intent("com.sollatro.lib.action.download");
		intent.setPackage(BaseApplication.getInstance().getPackageName());
		// The status is set on the info before it goes into the Intent, so the receiver's copy
		// carries it too.
		info.setStatus(status);
		intent.putExtra("DOWNLOADBEAN", info);
		intent.putExtra("status", status);
		intent.putExtra("localplayurl", info.getLocalPath());
		BaseApplication.getInstance().sendBroadcast(intent);
	}


	void handleError(DownloadInfo info, long errorCode) {
		Logger.debug("--2--");
		// Listeners get two broadcasts: -100 here, then 3 from stop, which also writes 3 to the
		// table.
		broadcastStatus(info, -100);
		stop();
	}

	void renameFile(String filename, String newName) {
		try {
			File newFile = new File(newName);
			// Any existing target is deleted first so the renamed file takes its place.
			if (newFile.exists())
				newFile.delete();
			File oldFile = new File(filename);

			oldFile.renameTo(newFile);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void start() {
		Logger.debug("enter");
		// Spins while a stop is requested and state is still 2.
		while (stopRequested && state == 2) {
			// 等待线程同步之后start新下载
		}

		this.stopRequested = false;

		if (info != null ) {
			// stopRequested was just cleared, so this returns whenever state is already 2, keeping
			// a second thread from starting for the same task.
			if (state == 2 && !stopRequested)
				return;
			state = 2;
			thread = new DownloadThread(this);
			thread.start();
		}

		Logger.debug("out");
	}

	public void stop() {
		stopRequested = true;
		if (thread != null) {
			thread.disconnect();
		}

		state = 3;
		dao.updateStates(info.getDownloadId(), 3);
		Logger.debug("--3--");
		broadcastStatus(this.info, 3);
	}

	public void pause() {
		stopRequested = true;
		if (thread != null) {
			thread.disconnect();
		}
		state = 6;
		
		dao.updateStates(info.getDownloadId(), 6);
		Logger.debug("--1--");
		broadcastStatus(this.info, 6);
	}

	/**
	 * Only sets state back to 1; nothing is persisted or broadcast.
	 */
	public void reset() {
		state = 1;
	}


	public DownloadInfo getInfo() {
		return info;
	}

}
