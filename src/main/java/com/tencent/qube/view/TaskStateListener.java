/*
 * Forwards download manager events to the explorer: starts and completions request a list refresh,
 * failures post a RefreshFailedRunnable, and pauses and progress do nothing here, with progress
 * redrawn by the one-second poller instead.
 */
package com.tencent.qube.view;

import com.tencent.qube.engine.download.DownloadTask;
import com.tencent.qube.engine.download.TaskListener;

final class TaskStateListener
  implements TaskListener
{


  TaskStateListener(DownloadExplorerView explorer)
  {
    this.owner = explorer;
  }

  @Override
  public final void onTaskStarted(DownloadTask task)
  {
    this.owner.refreshLists();
  }

  @Override
  public final void onTaskPaused(DownloadTask task)
  {
  }

  @Override
  public final void onTaskProgress(DownloadTask task)
  {
  
  }

  @Override
  public final void onTaskCompleted(DownloadTask task)
  {
    this.owner.refreshLists();
  }

  @Override
  public final void onTaskFailed2(DownloadTask task)
  {
    // Posting runs the row scan and toast on the explorer handler's thread.
    this.owner.handler.post(new RefreshFailedRunnable(this, task));
  }

  final DownloadExplorerView owner;
}
