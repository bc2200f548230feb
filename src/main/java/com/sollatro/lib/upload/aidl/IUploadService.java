/*
 * Declares the calls a client can make on the upload service across processes. UploadServiceProxy
 * marshals each call on the client side, and UploadServiceStub unpacks it on the service side and
 * passes it to UploadServiceBinder.
 */
package com.sollatro.lib.upload.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IUploadService extends IInterface {

	public abstract void addTask(UploadInfo info) throws RemoteException;

	@SuppressWarnings("rawtypes")
	public abstract List getTasks() throws RemoteException;

	public abstract void startUpload(String id) throws RemoteException;

	/**
	 * stop true cancels the task and drops it from the waiting queue; false pauses it and puts its
	 * id back at the head of the queue.
	 */
	public abstract void pauseOrStopTask(String id, boolean stop)
			throws RemoteException;

	public abstract void pauseOrStopCurrent(boolean stop)
			throws RemoteException;

	public abstract boolean isUploading() throws RemoteException;

	public abstract void processQueue() throws RemoteException;

	public abstract boolean isCurrentTask(String taskId) throws RemoteException;
	
	public abstract void removeTask(String id) throws RemoteException;

	public abstract UploadInfo getTaskInfo(String id) throws RemoteException;
	
	public abstract void clearAll() throws RemoteException;
}
