/*
 * Adds sequential image upload to the picture-picking base class. startUpload takes a list of
 * UploadItem entries, and uploadImage walks them by index. It reuses results already recorded in
 * UploadDao and hands the rest to UploadManager. Upload status and progress broadcasts go to
 * UploadStatusReceiver, which is registered in onCreate and unregistered in onDestroy. Subclasses
 * receive the outcome through onImageUploaded, onAllUploaded and onUploadFailed. Cropping is
 * switched off here, and the image size comes from the task image dimensions.
 */
package com.renvotor.ask.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.upload.UploadDao;
import com.sollatro.lib.upload.UploadManager;
import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class RLCamaraActivity extends RLPicActivity {

	UploadDao uploadDao = null;
	List uploadItems = new ArrayList();

	/**
	 * Once index reaches the list size, onAllUploaded gets the whole list, so an empty list
	 * finishes at once. uploadDao is created in onCreate, so this method must not run before
	 * onCreate.
	 */
	void uploadImage(int index) {
		if (index >= uploadItems.size()) {

			onAllUploaded(uploadItems);
		} else {
			UploadItem item = (UploadItem) uploadItems.get(index);
			// The record id is the path's hash code as text. A path hashing to 12345 uses id
			// "12345", so the same local path always maps to the same stored record.
			String key = "" + item.localPath.hashCode();
			File file = new File(item.localPath);
			UploadInfo info = new UploadInfo();
			info.setSourceId(key);
			info.setSourceParam("" + item.index);
			info.setLocalPath(item.localPath);
			info.setId(key);
			info.setFileSize(file.length());
			info.setFileType(1);
			info.setApiUrl(HttpUrlStore.getUrl("getUploadUrl"));
			info.setLastModified(file.lastModified());
			info.setTitle(item.title + "_" + item.index);
			info.setCreateTime(System.currentTimeMillis());

			// A stored record with state 1 and a non-empty id counts as finished. Its target id
			// becomes the item's uploaded URL, and recursion moves on to the next index.
			UploadInfo upload = uploadDao.queryInfo(info.getId());

			// 已上传过的图片直接使用结果，继续下一张
			if (null != upload && upload.getState() == 1
					&& StringUtils.isNotEmpty(upload.getId())) {
				item.uploadedUrl = upload.getTargetId();
				uploadImage(index + 1);
			} else {
				// After queuing the upload, this call returns without moving on to index + 1.
				UploadManager.getInstance().upload(info);
			}
		}
	}

	/**
	 * 开始上传图片
	 */
	public void startUpload(List uploadItems) {
		this.uploadItems = uploadItems;
		uploadImage(0);
	}

	public abstract void onImageUploaded(int percent);

	/**
	 * 在子类处理提交
	 * 
	 */
	public abstract void onAllUploaded(List paths);

	@Override
	public boolean needCrop() {
		return false;
	}

	@Override
	public int getImageWidth() {
		return getResources().getDimensionPixelSize(
				R.dimen.task_image_default_width);
	}

	@Override
	public int getImageHeight() {
		return getResources().getDimensionPixelSize(
				R.dimen.task_image_default_hight);
	}

	public abstract void onUploadFailed();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		uploadDao = new UploadDao(getBaseContext());

		IntentFilter filter = new IntentFilter(
				"com.sollatro.lib.action.upload.status");
		filter.addAction("com.sollatro.lib.action.upload.progress");
		registerReceiver(uploadReceiver, filter);
	}

	// 上传状态接收广播
	private BroadcastReceiver uploadReceiver = new UploadStatusReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(uploadReceiver);
	}

}
