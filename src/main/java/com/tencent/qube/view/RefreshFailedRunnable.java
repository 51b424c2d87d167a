/*
 * Posted by TaskStateListener when a task fails; it redraws the matching visible row, triggers a
 * full list refresh and shows the task's error message. Ongoing rows are scanned top to bottom:
 * the first viewType 1 row whose task type equals the failed task's type is refreshed, and a
 * viewType 2 row ends the scan.
 */
package com.tencent.qube.view;

import android.view.View;
import android.widget.Toast;

import com.tencent.qube.engine.download.DownloadTask;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.util.LogUtil;

final class RefreshFailedRunnable
  implements Runnable
{
  RefreshFailedRunnable(TaskStateListener listener, DownloadTask task)
  {
    this.owner = listener;
    this.task = task;
  }

  @Override
  public final void run()
  {
    LogUtil.flush();

    int i = this.owner.owner.ongoingList.getChildCount();
    int j = 0;
    while (j < i) {
      View itemView = this.owner.owner.ongoingList.getChildAt(j);
      DownloadItemHolder holder = (DownloadItemHolder)itemView.getTag();
      // A row without a holder tag ends the whole run, skipping the list refresh and the error
      // toast.
      if (null == holder) {
        return;
      }
      if (holder.viewType == 2) {
        break;
      }
      if (holder.viewType == 1) {
        DownloadTask2 failedTask = (DownloadTask2)this.task;
        if (holder.task.getType() == failedTask.getType()) {
          String str = "Refresh failed task - " + (int) failedTask.errorCode;
          LogUtil.flush();

          DownloadExplorerView.refreshItemView(holder);
          break;
        }
      }

      j++;
    }

    this.owner.owner.refreshLists();

    String str = ((DownloadTask2)this.task).getErrorMessage();
    // Only a non-null, non-empty message produces a long toast.
    if ((str != null) && (!"".equals(str)))
      Toast.makeText(this.owner.owner.context, str, 1).show();
  }

  final DownloadTask task;
  final TaskStateListener owner;
}
