package com.sollatro.lib.upload;

import com.sollatro.lib.upload.aidl.UploadInfo;

/**
 * Receives the same UploadInfo that UploadController mutates, on the thread that called the task.
 */
public interface UploadListener {

    void onComplete(UploadInfo info);

    void onProgress(UploadInfo info);

    void onFailed(UploadInfo info);

    void onWaiting(UploadInfo info);
}
