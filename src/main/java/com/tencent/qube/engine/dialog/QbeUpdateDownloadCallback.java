/*
 * Relays an update download's progress, completion and failure to the package updater. Each call
 * identifies the download by the task's path, and the saved file as saveDir plus "/" plus
 * fileName; start and pause are ignored.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.qube.engine.download.DownloadTask;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.engine.download.TaskListener;
import com.tencent.smtt.QQBrowserExtension.QbeUpdator;

final class QbeUpdateDownloadCallback
  implements TaskListener
{
  EngineClient client;
  
  QbeUpdateDownloadCallback(EngineClient obj)
  {
    client = obj;
  }
  
  public final void onTaskStarted(DownloadTask task)
  {
  }
  
  public final void onTaskPaused(DownloadTask task)
  {
  }
  
  /**
   * Called repeatedly while downloading; each call forwards a snapshot of the total bytes, bytes
   * so far, progress value and speed read from the task.
   */
  public final void onTaskProgress(DownloadTask task)
  {
    DownloadTask2 t = (DownloadTask2) task;
    String src = t.getPath();
    String dst = t.getSaveDir() + "/" + t.getFileName();
    long total = t.getTotalBytes();
    long downloaded = t.getDownloadedBytes();
    int progress = t.getProgress();
    float speed = t.getSpeed();
    QbeUpdator.getInstance().qbeUpdatingDownloadProgress(src, dst, total, downloaded, progress, speed);
  }
  
  public final void onTaskCompleted(DownloadTask task)
  {
    DownloadTask2 t = (DownloadTask2) task;
    QbeUpdator.getInstance().qbeUpdatingDownloadSuccess(t.getPath(), t.getSaveDir() + "/" + t.getFileName());
  }
  
  public final void onTaskFailed2(DownloadTask task)
  {
    DownloadTask2 t = (DownloadTask2) task;
    QbeUpdator.getInstance().qbeUpdatingDownloadFailed(t.getPath(), t.getErrorMessage());
  }
}
