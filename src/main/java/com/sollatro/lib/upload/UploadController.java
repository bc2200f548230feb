/*
 * Owns the state of one upload: an UploadInfo in memory, its database row through UploadDao, and
 * the UploadTask thread that does the sending. The task reports back through onTargetReady,
 * onProgress, onComplete, onFailed and onWaiting, while the caller drives it with start, pause and
 * cancel. State codes as the code writes them: onComplete 1, start and onWaiting 3, pause 4,
 * cancel 5, onFailed -1. Every callback dereferences info, so info has to be set before the task
 * reports.
 */
package com.sollatro.lib.upload;

import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.utils.Logger;

/**
 * Drives one upload, keeping info and its row in sync. Callbacks mutate info first, then persist
 * it, then notify the listener.
 */
public class UploadController {

    UploadDao dao;
    UploadInfo info;

    /**
     * Set by pause and cancel, cleared by start, and read by start's wait loop.
     */
    private boolean stopRequested = false;

    private UploadTask worker = null;

    private UploadListener listener = null;

    private String uploadId;

    public UploadController(UploadDao dao) {
        this.dao = dao;
    }

    /**
     * Runs loadOrInsert at once, so the dao has to be usable when the controller is built.
     */
    public UploadController(UploadDao dao, UploadInfo info, String uploadId) {
        this(dao);
        this.info = info;
        this.uploadId = uploadId;
        loadOrInsert();
    }

    private boolean exists(String id) {
        return dao.exists(id);
    }

    /**
     * Inserts info when no row exists. When the row exists and info is null, it loads the row; a
     * supplied info is kept as given.
     */
    private void loadOrInsert() {
        if (!exists(uploadId)) {
            dao.insert(info);
        } else if (info == null) {
            info = dao.queryInfo(uploadId);
        }
    }

    public void start() {
        Logger.debug("enter");
        while (stopRequested && info.getState() == 3) {
            // wait
        }
        stopRequested = false;

        Logger.debug("1");

        // With no info there is nothing to upload, so start returns without making a worker.
        if (info != null) {
            Logger.debug("2");
            // State 3 means a worker is already running, so a second one is not started.
            if (info.getState() == 3 && !stopRequested) {
                Logger.debug("3");
                return;
            }
            Logger.debug("4");
            // State 3 is set in memory before the thread starts, so a second start call sees it
            // and returns; the dao is not written here.
            info.setState(3);
            worker = new UploadTask(this, info);
            // Each start makes a new UploadTask on its own thread, and worker keeps the latest one
            // for pause and cancel.
            new Thread(worker).start();
        } else {
            Logger.debug("5");
        }
        Logger.debug("out");
    }

    public void onProgress(long progress) {
        // fileSize holds the total byte count set by onTargetReady.
        Logger.debug("-----upload-----progress : " + progress + "/ " + info.getFileSize());
        info.setCompletedSize(progress);
        try {
            // Percent of the total, for example 512 of 2048 bytes gives 25.0.
            info.setProgress(info.getCompletedSize() * 100.0f / info.getFileSize());
        } catch (Exception e) {
            // Float division does not throw on a fileSize of 0 (it gives Infinity, or NaN for 0 of
            // 0), so a zero size does not reach this branch.
            info.setProgress((float) 0.0);
        }

        // The listener sees the new numbers before ProgressThread stores them, so the row can lag
        // behind the callback for a moment.
        if (listener != null) {
            listener.onProgress(info);
        }

        // The database write runs off the caller's thread, one thread per progress call.
        new ProgressThread(this, progress).start();
    }

    public void setInfo(UploadInfo info) {
        this.info = info;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * The fileSize stored here is the divisor onProgress uses, so it has to arrive before progress
     * is reported.
     */
    public void onTargetReady(String targetId, long fileSize) {
        info.setFileSize(fileSize);
        info.setTargetId(targetId);
        dao.updateTargetAndSize(info.getId(), targetId, fileSize);
    }

    public void onFailed() {
        info.setState(-1);
        info.setErrorCode(1);
        // markError writes state -1 again together with the error code.
        dao.updateStates(info.getId(), -1);
        dao.markError(info.getId(), 1);

        if (listener != null) {
            listener.onFailed(info);
        }
    }

    public void onComplete() {
        // Completion sets completedSize to fileSize and progress to 100 whatever the last report
        // was, so the row always ends at 100 percent.
        info.setCompletedSize(info.getFileSize());
        info.setProgress(100);
        info.setState(1);
        dao.updateProgress(info.getFileSize(), info.getId(), info.getProgress());
        dao.updateStates(info.getId(), 1);

        if (listener != null) {
            listener.onComplete(info);
        }
    }

    public void onWaiting() {
        // Only the row is set to 3; info keeps the state that start gave it.
        dao.updateStates(info.getId(), 3);

        if (listener != null) {
            listener.onWaiting(info);
        }
    }

    /**
     * Persists state 4 before stopping the worker. worker is null if start never launched one.
     */
    public void pause() {
        this.stopRequested = true;
        info.setState(4);
        dao.updateStates(info.getId(), 4);

        if (worker != null) {
            worker.cancel();
        }
    }

    /**
     * Same as pause but with state 5, which queryWithFlag reports as finished.
     */
    public void cancel() {
        // A later start clears stopRequested and overwrites state 5 with 3, because the wait loop
        // only holds on state 3, so a cancelled upload can be started again.
        this.stopRequested = true;
        info.setState(5);
        dao.updateStates(info.getId(), 5);

        if (worker != null) {
            worker.cancel();
        }
    }
}
