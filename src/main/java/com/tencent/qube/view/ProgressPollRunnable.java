/*
 * Polls every second while attached, redrawing progress on visible rows without rebuilding the
 * lists. Only when the manager reports active tasks does it walk the on-screen children of both
 * lists, reading each row's DownloadItemHolder tag and skipping rows whose viewType is not 1.
 */
package com.tencent.qube.view;

import android.view.View;

final class ProgressPollRunnable
        implements Runnable {

    ProgressPollRunnable(DownloadExplorerView explorer) {
        this.owner = explorer;
    }

    @Override
    public final void run() {
        // With no active task nothing is redrawn, but the next poll is still scheduled.
        if (this.owner.downloadManager.hasActiveTasks()) {
            int i = this.owner.ongoingList.getChildCount();
            View itemView;
            DownloadItemHolder listItemHolder;
            for (int j = 0; j < i; j++) {
                itemView = this.owner.ongoingList.getChildAt(j);
                // Every visible child must carry a DownloadItemHolder tag, and viewType 1 rows
                // must have a task, or this loop throws.
                listItemHolder = (DownloadItemHolder)itemView.getTag();
                if (listItemHolder.viewType != 1) {
                    continue;
                }
                // In the ongoing list, only tasks in code 2 or 0 are redrawn.
                if ((listItemHolder.task.errorCode != 2) &&
                        (listItemHolder.task.errorCode != 0) &&
                        (listItemHolder.task.errorCode == listItemHolder.task.errorCode)) {
                    continue;
                }
                DownloadExplorerView.refreshItemView(listItemHolder);
            }

            int j = this.owner.downloadedList.getChildCount();
            for (int k = 0; k < j; k++) {
                itemView = this.owner.downloadedList.getChildAt(k);
                listItemHolder = (DownloadItemHolder)itemView.getTag();
                if (listItemHolder.viewType != 1) {
                    continue;
                }
                // In the downloaded list, only tasks in code 2 are redrawn.
                if ((listItemHolder.task.errorCode != 2) &&
                        (listItemHolder.task.errorCode == listItemHolder.task.errorCode)) {
                    continue;
                }
                DownloadExplorerView.refreshItemView(listItemHolder);
            }
        }

        // Reposts itself unconditionally, so polling stops only when release removes the callback.
        this.owner.handler.postDelayed(this.owner.progressPoller, 1000L);
    }

    final DownloadExplorerView owner;
}
