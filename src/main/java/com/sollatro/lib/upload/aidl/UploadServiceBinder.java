/*
 * Service-side implementation of the binder interface. Each call that UploadServiceStub.onTransact
 * decodes is forwarded to the given UploadService, reading its package-private members directly.
 */
package com.sollatro.lib.upload.aidl;

import com.sollatro.lib.utils.Logger;

import java.util.List;

/**
 * IPC 服务端的具体实现，把客户端的调用转给 UploadService 处理
 *
 */
class UploadServiceBinder extends UploadServiceStub {
	
	final UploadService service;

	UploadServiceBinder(UploadService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void addTask(UploadInfo info) {
		service.addTask(info);
	}

	@Override
	public List getTasks() {
		return null;
	}
	
	@Override
	public void pauseOrStopTask(String id, boolean stop) {
		if (stop)
			service.stopTask(id);
		else
			service.pauseTask(id);
	}

	@Override
	public void startUpload(String id) {
		service.startUpload(id);
	}

	@Override
	public void pauseOrStopCurrent(boolean stop) {
		if (stop)
			service.stopCurrent();
		else
			service.pauseCurrent();
	}

	@Override
	public boolean isUploading() {
		// Reports only whether currentId is set; runTask sets it even when no controller is mapped
		// under the id.
		return service.currentId != null;
	}

	@Override
	public void processQueue() {
		service.processQueue();
	}

	@Override
	public boolean isCurrentTask(String taskId) {
		Logger.debug((new StringBuilder()).append("---------------------www--------------------------------------").append(service.currentId).toString());
		return service.currentId != null && service.currentId.equals(taskId);
	}

	@Override
	public void removeTask(String id) {
		service.removeTask(id);
	}

	@Override
	public UploadInfo getTaskInfo(String id) {
		// Reads from the UploadDao, not from the in-memory controllers. Any exception is swallowed
		// and null is returned, which the stub then sends as a 0 marker.
		UploadInfo info = null;
		try {
			info = service.uploadStore.queryInfo(id);
		} catch (Exception exception) {
		}
		return info;
	}

	@Override
	public void clearAll() {
		service.clearAll();
	}
}
