/*
 * Writes one progress update to the upload table off the caller's thread: the byte count fixed at
 * construction plus the controller's progress ratio, read when run executes.
 */
package com.sollatro.lib.upload;

class ProgressThread extends Thread {

    private final long progress;

    final UploadController controller;

    ProgressThread(UploadController controller, long progress) {
        this.controller = controller;
        this.progress = progress;
    }

    @Override
    public void run() {
        controller.dao.updateProgress(progress, controller.info.getId(), controller.info.getProgress());
    }
}
