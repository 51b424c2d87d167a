/*
 * Timer body that DownloadManager.scheduleTimer runs every 500 ms: each tick may start one queued
 * task, then samples speed and saves each active task, then lets the manager cancel the timer once
 * nothing runs.
 */
package com.tencent.qube.engine.download;

import java.util.Iterator;
import java.util.TimerTask;

final class PollTask extends TimerTask {

    /**
     * Used to call -
     * <ul>
     * <li>{@link DownloadManager#startNextTask()}
     * </ul>
     */
    final DownloadManager manager;

    PollTask(DownloadManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Start the next pending task, if possible
        this.manager.startNextTask();

        // Holding this lock stops startNextTask and completion handlers from changing the list
        // while it is walked.
        synchronized (this.manager.activeTasks) {
            Iterator i = this.manager.activeTasks.iterator();
            while (i.hasNext()) {
                DownloadTask2 task = (DownloadTask2)i.next();
                task.recordSpeedSample();
                this.manager.taskStore.updateTask(task);
            }
        }
        // Runs last, so a task added at the top of this tick keeps the timer alive.
        this.manager.stopTimerIfIdle();
    }
}
