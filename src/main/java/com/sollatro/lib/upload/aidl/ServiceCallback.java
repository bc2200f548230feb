/*
 * Relays each UploadController's progress and results to the rest of the app as broadcasts limited
 * to the app's package, and keeps UploadService's current task and notifications in step. When an
 * upload fails or completes, the callback frees the current slot and then calls processQueue, so
 * the next queued id starts without any client call.
 */
package com.sollatro.lib.upload.aidl;

import android.content.Intent;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.upload.UploadListener;
import com.sollatro.lib.utils.Logger;

/**
 * Turns UploadController events into broadcasts limited to the app's own package. The info travels as
 * toBytes bytes under the extra_object key.
 */
class ServiceCallback implements UploadListener {

	final UploadService service;
	
	ServiceCallback(UploadService service) {
		this.service = service;

	}
	
	@Override
	public void onFailed(UploadInfo info) {
		Logger.debug("-----upload-----faild------");
		// The progress notification is shown and cancelled only when showNotify is exactly 1.
		if (info.getShowNotify() == 1)
			service.cancelNotification(info.getId());
		// currentId must be cleared before processQueue runs. If it still named this finished
		// task, startUpload would pause that task and push its id back to the queue head.
		if (service.currentId != null && service.currentId.equals(info.getId()))
			service.currentId = null;
		Intent intent = new Intent("com.sollatro.lib.action.upload.status");
		intent.setPackage(BaseApplication.getAppPackageName());
		intent.putExtra("extra_object", UploadInfo.toBytes(info));
		service.sendBroadcast(intent);
		service.processQueue();
	}
		
	@Override
	public void onComplete(UploadInfo info) {
		Logger.debug("-----upload-----success------");
		if (service.currentId != null && service.currentId.equals(info.getId()))
			service.currentId = null;
		if (info.getShowNotify() == 1)
			service.cancelNotification(info.getId());
		Intent intent = new Intent("com.sollatro.lib.action.upload.status");
		intent.setPackage(BaseApplication.getAppPackageName());
		intent.putExtra("extra_object", UploadInfo.toBytes(info));
		service.sendBroadcast(intent);
		service.processQueue();
	}

	/**
	 * Only announces the new state; it neither touches notifications nor starts another task.
	 */
	@Override
	public void onWaiting(UploadInfo info) {
		Intent intent = new Intent("com.sollatro.lib.action.upload.status");
		intent.setPackage(BaseApplication.getAppPackageName());
		intent.putExtra("extra_object", UploadInfo.toBytes(info));
		service.sendBroadcast(intent);
	}

	@Override
	public void onProgress(UploadInfo info) {
		Logger.debug(info.getProgress());
		if (info.getShowNotify() == 1)
			service.showProgressNotification(service.getBaseContext(), info);
		// Progress uses a different action from status, so receivers can tell the two apart. The
		// notification's bar is updated before the broadcast is sent.
		Intent intent = new Intent("com.sollatro.lib.action.upload.progress");
		intent.setPackage(BaseApplication.getAppPackageName());
		intent.putExtra("extra_object", UploadInfo.toBytes(info));
		service.sendBroadcast(intent);
	}
	
}
