/*
 * Binder base class for the service side. It registers itself as the local IUploadService.
 * onTransact decodes each incoming transaction code and its arguments, calls the matching
 * interface method implemented by UploadServiceBinder, and writes the outcome to the reply.
 * asInterface is the entry point for clients: it returns the stub itself in the same process and
 * an UploadServiceProxy otherwise.
 */
package com.sollatro.lib.upload.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 使用Stub, 这样一个对象同时具备两种形式，它既是一个Binder对象可以跟服务端通信，也可以看作一个自己的接口实现类
 *
 */
public abstract class UploadServiceStub extends Binder implements
		IUploadService {
	
	/**
	 * Token that the proxy writes and enforceInterface checks on every call; it must equal the
	 * string used in the constructor and in asInterface.
	 */
	static final String DESCRIPTOR = "com.sollatro.lib.upload.aidl.IUploadService";
	/**
	 * Transaction codes shared with UploadServiceProxy. Each value must be unique and the same on
	 * both ends, since onTransact dispatches on the code alone.
	 */
	static final int TRANSACTION_clearAll = 10;
	static final int TRANSACTION_startUpload = 2;
	static final int TRANSACTION_isCurrentTask = 3;
	static final int TRANSACTION_addTask = 1;
	static final int TRANSACTION_pauseOrStopTask = 5;
	static final int TRANSACTION_pauseOrStopCurrent = 6;
	static final int TRANSACTION_isUploading = 4;
	static final int TRANSACTION_processQueue = 7;
	static final int TRANSACTION_getTasks = 8;
	static final int TRANSACTION_removeTask = 9;
	static final int TRANSACTION_getTaskInfo = 11;
	
	public UploadServiceStub() {
		// attachInterface is what lets queryLocalInterface return this object in the same process,
		// so asInterface can skip the proxy.
		attachInterface(this, "com.sollatro.lib.upload.aidl.IUploadService");
	}
	
	/**
     * 用于将服务器端的Binder对象转换成客户端所需要的AIDL接口类型的对象，这种转换的过程是区分进程的：若客户端跟服务
     * 器位于同一进程，那么此方法返回的就是服务器端的Stub对象本身，否则返回包装了该Binder的UploadServiceProxy对象
     */
	public static IUploadService asInterface(IBinder obj) {
		IInterface localIInterface;
		// A null binder yields null rather than a proxy.
		if (obj == null)
			localIInterface = null;
		
		/**
		 * 取得本进程中的接口实现
		 */
		else {
			localIInterface = obj
					.queryLocalInterface("com.sollatro.lib.upload.aidl.IUploadService");
			/**
			 * 如果obj和this在同一进程中，就把obj转换为IUploadService类型的，从而实现本地调用
			 */
			if (localIInterface != null
					&& (localIInterface instanceof IUploadService))
				return (IUploadService) localIInterface;
			localIInterface = new UploadServiceProxy(obj);
		}
		return (IUploadService) localIInterface;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	
	/**
	 * data: 表示要操作的参数
	 * reply: 表示操作执行后的结果，即接口调用后的返回值(void类型除外)
	 * flags: 表示是单向还是双向。0表示双向
	 * 
	 * 根据code执行对应的方法，并把处理结果写到reply参数上
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch (code) {
		case INTERFACE_TRANSACTION:
			// Answers the framework's descriptor query, which carries no interface token to check.
			reply.writeString(DESCRIPTOR);
			break;
		case TRANSACTION_addTask:
			data.enforceInterface(DESCRIPTOR);
			UploadInfo info;
			if (data.readInt() != 0) {
				info = (UploadInfo) UploadInfo.CREATOR.createFromParcel(data);
			} else {
				info = null;
			}
			addTask(info);
			// writeNoException goes into the reply before any result so that the proxy's
			// readException reads it first; leaving it out would shift every later read.
			reply.writeNoException();
			break;
		case TRANSACTION_startUpload:
			data.enforceInterface(DESCRIPTOR);
			startUpload(data.readString());
			reply.writeNoException();
			break;
		case TRANSACTION_isCurrentTask:
			data.enforceInterface(DESCRIPTOR);
			boolean current = isCurrentTask(data.readString());
			reply.writeNoException();
			reply.writeInt(current ? 1 : 0);
			break;
		case TRANSACTION_isUploading:
			data.enforceInterface(DESCRIPTOR);
			boolean uploading = isUploading();
			reply.writeNoException();
			reply.writeInt(uploading ? 1 : 0);
			break;
		case TRANSACTION_pauseOrStopTask:
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates arguments left to right, so the id string is read before the stop
			// int, matching the order the proxy wrote them.
			pauseOrStopTask(data.readString(), data.readInt() != 0);
			reply.writeNoException();
			break;
		case TRANSACTION_pauseOrStopCurrent:
			data.enforceInterface(DESCRIPTOR);
			pauseOrStopCurrent(data.readInt() != 0);
			reply.writeNoException();
			break;
		case TRANSACTION_processQueue:
			data.enforceInterface(DESCRIPTOR);
			processQueue();
			reply.writeNoException();
			break;
		case TRANSACTION_getTasks:
			data.enforceInterface(DESCRIPTOR);
			@SuppressWarnings("rawtypes")
			List tasks = getTasks();
			reply.writeNoException();
			reply.writeTypedList(tasks);
			break;
		case TRANSACTION_removeTask:
			data.enforceInterface(DESCRIPTOR);
			removeTask(data.readString());
			reply.writeNoException();
			break;
		case TRANSACTION_clearAll:
			data.enforceInterface(DESCRIPTOR);
			this.clearAll();
			reply.writeNoException();
			break;
		case TRANSACTION_getTaskInfo:
			data.enforceInterface(DESCRIPTOR);
			UploadInfo taskInfo = getTaskInfo(data.readString());
			reply.writeNoException();
			if (taskInfo!=null) {
				reply.writeInt(1);
				// The 1 passed here is the return-value flag, which UploadInfo.writeToParcel
				// ignores.
				taskInfo.writeToParcel(reply, 1);
			}else {
				reply.writeInt(0);
			}
			break;
		default:
			// Codes not handled above go to Binder.onTransact, which returns false for codes it
			// does not handle.
			result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}	
}
