/*
 * Callbacks for a download task's lifecycle; DownloadTask.notifyListeners calls onTaskFailed2 for
 * error codes 4, 5 and 6.
 */
package com.tencent.qube.engine.download;

public interface TaskListener {


    public void onTaskStarted(DownloadTask task);

    public void onTaskPaused(DownloadTask task);
    
    public void onTaskProgress(DownloadTask task);


    public void onTaskCompleted(DownloadTask task);


    public void onTaskFailed2(DownloadTask task);
}
