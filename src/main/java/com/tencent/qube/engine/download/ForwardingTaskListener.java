/*
 * Turns task callbacks into delayed messages on an UpdateManager, with the task attached: progress
 * becomes code 5, completion code 4 and failure code 6.
 */
package com.tencent.qube.engine.download;

final class ForwardingTaskListener implements TaskListener {

    /**
     * Receives the forwarded task state changes.
     */
    final UpdateManager manager;

    ForwardingTaskListener(UpdateManager manager) {
        this(manager, (byte)0);
    }

    private ForwardingTaskListener(UpdateManager manager, byte b) {
        this.manager = manager;
    }

    /**
     * Started and paused callbacks are dropped, so only progress, completion and failure reach the
     * manager.
     */
    @Override
    public final void onTaskStarted(DownloadTask task) {

    }

    @Override
    public final void onTaskPaused(DownloadTask task) {
    }

    @Override
    public final void onTaskProgress(DownloadTask task) {
        manager.sendDelayedMessage(5, task);
    }

    @Override
    public final void onTaskCompleted(DownloadTask task) {
        manager.sendDelayedMessage(4, task);
    }

    @Override
    public final void onTaskFailed2(DownloadTask task) {
        // DownloadTask.notifyListeners sends error codes 4, 5 and 6 here, so only tasks with 4 or
        // 5 are forwarded.
        if (task.errorCode != 6) {
            // Ignore paused tasks
            manager.sendDelayedMessage(6, task);
        }
    }
}
