/*
 * Carries one update offer as a Serializable intent extra from UpgradeActivity to
 * BackgroundService and into the download task's extra data.
 */
package com.sollatro.lib.update;

import com.sollatro.lib.utils.Logger;

import java.io.Serializable;

// 应用升级信息
public class UpdateInfo implements Serializable, Cloneable {
	/**
	 * UpgradeActivity shows an optional dialog for 1 and a forced one for 2, where cancelling
	 * exits the app; any other flag closes it with no dialog.
	 */
	public static final int NOTTIP_UPGRADE = 1;
	public static final int FORCE_UPGRADE = 2;

	private String versionName;// 版本号
	private int flag;// 更新标记
	private String content;// 更新提示消息
	private long size;// 大小
	private String url;// 下载地址

	public String getContent() {
		return content;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public int getFlag() {
		return flag;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersionName(String version) {
		this.versionName = version;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public long getSize() {
		return size;
	}

	/**
	 * @return the version
	 */
	public String getVersionName() {
		return versionName;
	}
	
	/**
	 * Shallow field copy through Object.clone; returns null, after logging, if cloning throws.
	 */
	public UpdateInfo copy() {
		UpdateInfo obj = null;
		try {
			obj = (UpdateInfo) super.clone();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return obj;
	}

}
