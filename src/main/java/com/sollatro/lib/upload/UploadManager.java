/*
 * Process-wide entry point that binds UploadService once and forwards upload and cancel requests
 * over IUploadService. The constructor only starts an asynchronous bind, and UploadConnection
 * fills service later. Until then a call dereferences the null service and throws, and the
 * exception is only logged.
 */
package com.sollatro.lib.upload;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.upload.aidl.IUploadService;
import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.upload.aidl.UploadService;
import com.sollatro.lib.utils.Logger;

public class UploadManager {

    private static UploadManager instance = null;

    Context context = null;

    IUploadService service = null;

    ServiceConnection connection = new UploadConnection(this);

    private UploadManager(Context context) {
        this.context = context;
        Intent intent = new Intent(context, UploadService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. The bind is requested
        // once, when the singleton is built.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            // The application context is used, so the binding is not tied to the lifetime of any
            // activity.
            instance = new UploadManager(BaseApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    public void cancel(String uploadId) {
        try {
            service.pauseOrStopTask(uploadId, true);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returns true whenever service.addTask and startUpload do not throw. If called before the
     * service connects, the null service throws and this returns false.
     */
    public boolean upload(UploadInfo info) {
        boolean result = false;
        try {
            // The task is registered before it is started by its id. If addTask throws,
            // startUpload is never called.
            service.addTask(info);
            service.startUpload(info.getId());
            result = true;
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }
}
