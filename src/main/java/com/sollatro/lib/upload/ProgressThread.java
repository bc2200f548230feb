package com.sollatro.lib.upload;

class ProgressThread extends Thread {

    private final long progress;

    final UploadController task;

    ProgressThread(UploadController task, long progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Reads info's rate when the thread runs, so it may store a newer rate than the one
        // matching progress.
        task.dao.updateProgress(progress, task.info.getId(), task.info.getProgress());
    }
}
