/*
 * DownloadManager.startService runs this on its own thread: it writes each active task's state to
 * the task table, then empties the active list, so the next poll tick finds nothing running and
 * cancels the timer.
 */
package com.tencent.qube.engine.download;

import com.tencent.qube.util.LogUtil;

import java.util.Iterator;

final class ShutdownRunnable implements Runnable {

    /**
     * Used to access -
     * <ul>
     * <li>{@link DownloadManager#activeTasks}
     * <li>{@link DownloadManager#taskStore}
     * </ul>
     */
    final DownloadManager manager;

    ShutdownRunnable(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Wind down the manager
        try {
            // Saving and clearing share one lock hold, so no poll tick can slip in between them.
            synchronized (this.manager.activeTasks) {
                Iterator i = this.manager.activeTasks.iterator();
                while (i.hasNext()) {
                    DownloadTask2 task = (DownloadTask2)i.next();
                    // Save task state to database
                    this.manager.taskStore.updateTask(task);
                }
                // This only drops the manager's references and does not stop the tasks themselves.
                this.manager.activeTasks.clear();
            }
        } catch (Exception e) {
            // If a save throws, the tasks after it are neither saved nor cleared.
            StringBuilder sb = new StringBuilder();
            sb.append("Error while shutdowning DownloadManager - ").append(e);
            LogUtil.flush();
        }
    }
}
