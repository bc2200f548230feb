/*
 * Links UploadManager to the bound upload service. On connect it wraps the binder as
 * IUploadService and stores it in manager.service. On disconnect it unbinds the manager's own
 * connection.
 */
package com.sollatro.lib.upload;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sollatro.lib.upload.aidl.UploadServiceStub;
import com.sollatro.lib.utils.Logger;

class UploadConnection implements ServiceConnection {

    final UploadManager manager;

    UploadConnection(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug("onServiceConnected() called");
        manager.service = UploadServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("onServiceDisconnected() called");
        // Unbinding gives up the BIND_AUTO_CREATE binding made in UploadManager's constructor, so
        // this connection receives no later onServiceConnected call.
        manager.context.unbindService(manager.connection);
    }
}
