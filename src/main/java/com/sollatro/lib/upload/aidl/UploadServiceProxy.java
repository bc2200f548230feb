/*
 * Client-side implementation of IUploadService, used when the service lives in another process.
 * Each method obtains a data Parcel and a reply Parcel and writes the interface token and its
 * arguments. It then calls transact with flag 0, so the call blocks until the service returns.
 * readException rethrows any exception the service reported, and then the result is read. The
 * write order and transaction codes must match what UploadServiceStub.onTransact reads.
 */
package com.sollatro.lib.upload.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class UploadServiceProxy implements IUploadService {

	/**
	 * Binder of the remote UploadServiceStub; every call is sent through it.
	 */
	private IBinder remote;

	// IBinder remote:用这个对象来远程调用服务器的方法
	UploadServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * writeToParcel是序列化过程与反序列化过程的桥梁,在其中我们writeXxx与readXxx的顺序保持一致
	 */
	@Override
	public void addTask(UploadInfo info) throws RemoteException {
		// Parcels come from the framework's pool and must be recycled exactly once, which the
		// finally block does even when transact throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// 写入接口描述，服务端用于检查是否正确
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			/**
			 * 在远程调用服务的方法之前，先序列化参数，这个内容会传到服务端对应方法中
			 * 注意这里的UploadInfo是需要实现Parcelable接口的
			 */
			if (info != null) {
				// The 1 or 0 marker lets the stub tell a null info from a present one before it
				// reads any fields.
				data.writeInt(1);
				info.writeToParcel(data, 0);
			} else
				data.writeInt(0);
			/**
			 * 通过服务器的BinderProxy对象远程调用transact方法 这种调用是阻塞式的，所以要等服务器对象的方法执行完成之后才会继续走下去
			 * data: 表示要操作的参数
			 * reply: 表示操作执行后的结果，即接口调用后的返回值(void类型除外)
			 * flags: 表示是单向还是双向。0表示双向
			 */
			this.remote.transact(UploadServiceStub.TRANSACTION_addTask, data,
					reply, 0);
			// Throws here if the service side reported an exception in the reply, for example the
			// SecurityException that enforceInterface raises on a token mismatch.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public void startUpload(String id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			// A null id is written as a null string and reaches the service as null.
			data.writeString(id);
			remote.transact(UploadServiceStub.TRANSACTION_startUpload, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void pauseOrStopTask(String id, boolean stop) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			data.writeString(id);
			// stop true asks the service to stop; false asks it to pause.
			data.writeInt(stop ? 1 : 0);
			remote.transact(UploadServiceStub.TRANSACTION_pauseOrStopTask,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void pauseOrStopCurrent(boolean stop) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			data.writeInt(stop ? 1 : 0);
			remote.transact(UploadServiceStub.TRANSACTION_pauseOrStopCurrent,
					data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isUploading() throws RemoteException {
		boolean flag = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			remote.transact(UploadServiceStub.TRANSACTION_isUploading, data,
					reply, 0);
			reply.readException();
			// readException must come before readInt, because the stub writes the no-exception
			// header ahead of the boolean.
			if (reply.readInt() != 0)
				flag = true;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return flag;
	}

	@Override
	public void processQueue() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			remote.transact(UploadServiceStub.TRANSACTION_processQueue, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isCurrentTask(String taskId) throws RemoteException {
		boolean flag = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			data.writeString(taskId);
			/**
			 * 在transact方法中远程调用的多个参数合并为一个Parcel。
			 */
			remote.transact(UploadServiceStub.TRANSACTION_isCurrentTask, data,
					reply, 0);
			reply.readException();
			/**
			 * 读取返回的序列化结果，readXxx的值要和writeXxx一一对应
			 */
			if (reply.readInt() != 0)
				flag = true;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return flag;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getTasks() throws RemoteException {
		List list = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			remote.transact(UploadServiceStub.TRANSACTION_getTasks, data,
					reply, 0);
			reply.readException();
			// createTypedArrayList reads the length that the stub's writeTypedList wrote, then
			// rebuilds each element with UploadInfo.CREATOR.
			list = reply.createTypedArrayList(UploadInfo.CREATOR);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return list;
	}

	@Override
	public void removeTask(String id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			data.writeString(id);
			remote.transact(UploadServiceStub.TRANSACTION_removeTask, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public UploadInfo getTaskInfo(String id) throws RemoteException {
		UploadInfo upInfo = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(UploadServiceStub.DESCRIPTOR);
			data.writeString(id);
			remote.transact(UploadServiceStub.TRANSACTION_getTaskInfo, data,
					reply, 0);
			reply.readException();
			// Mirrors the stub's marker: 0 means the service had no info for this id, and null is
			// returned.
			if (reply.readInt()!= 0)
				upInfo = (UploadInfo) UploadInfo.CREATOR.createFromParcel(reply);
		} finally {
			reply.recycle();
			data.recycle();
		}
		return upInfo;
	}

	@Override
	public void clearAll() throws RemoteException {
		 Parcel data = Parcel.obtain();
		 Parcel reply = Parcel.obtain();
		try { 
			// The same text as DESCRIPTOR written out, so the stub's enforceInterface accepts it.
			data.writeInterfaceToken("com.sollatro.lib.upload.aidl.IUploadService");
			remote.transact(UploadServiceStub.TRANSACTION_clearAll, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
		
	}

}
