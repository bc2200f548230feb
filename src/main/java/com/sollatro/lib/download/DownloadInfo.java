/*
 * Serializable record of one download, passed between the download service, its tasks and
 * broadcasts as an intent extra. Its id is derived from the URL, and equality compares only that
 * id, so two records for the same URL match. Copies made through clone or copy are shallow field
 * copies.
 */
package com.sollatro.lib.download;

import com.sollatro.lib.utils.Logger;

import java.io.Serializable;

public class DownloadInfo implements Cloneable, Serializable {

	private String downloadId;
	private String localPath;
	private String url;
	private String title;
	private int priority;
	private String fileName;
	private String savePath;
	private int errorCode;
	private int status;
	private long fileSize;
	private long completedSize;
	private long createTime;
	private Object extraData;
	private int threadCount;
	
	/**
	 * New records start with status 1, a file size of -1 until a real size is set, and one thread.
	 */
	public DownloadInfo(){
		status = 1;
		fileSize = -1L;
		threadCount = 1;
	}

	public int getPriority() {
		return priority;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setCompletedSize(long completedSize) {
		this.completedSize = completedSize;
	}

	public void setExtraData(Object extraData) {
		this.extraData = extraData;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setUrl(String url) {
		this.url = url;
		// The id is the decimal string of the URL's hash code; for example, url "ab" gives
		// 97*31+98 = 3105, so the id is "3105". The url must not be null.
		this.downloadId = url.hashCode() + "";
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	public long getCompletedSize() {
		return completedSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setDownloadId(String downloadId) {
		this.downloadId = downloadId;
	}
	
	@Override
	public boolean equals(Object o){
		try{
			if(o != null && ((DownloadInfo)o).getDownloadId().equals(getDownloadId())){
				return true;
			}
		}catch(Exception e){
			Logger.logException(e);
		}
		return false;
	}

	public int getStatus() {
		return status;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getTitle() {
		return title;
	}

	public String getDownloadId() {
		return downloadId;
	}

	/**
	 * Uses Object.clone, so extraData is shared with the original; returns null if cloning throws.
	 */
	public DownloadInfo copy(){
		DownloadInfo downloadInfo = null;
		try{
			downloadInfo = (DownloadInfo) super.clone();
		}catch(Exception e){
			Logger.logException(e);
		}
		return downloadInfo;
	}

	public String getSavePath() {
		return savePath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public Object getExtraData() {
		return extraData;
	}
	
}
