/*
 * Runs the menu action chosen for a downloaded row, using the task in holder. Action 0 opens the
 * saved file, and 1 asks for the task again, first asking the user whether the file still exists
 * on disk. Action 3 shows the task details and 4 asks before deleting. Any other value, including
 * 2, does nothing.
 */
package com.tencent.qube.view;

import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.R;
import com.tencent.smtt.util.SizeFormatter;

import java.io.File;

final class DownloadedMenuActionHandler implements OnItemSelectedListener {
    /**
     * This must be assigned before onSelect runs, because the constructor does not set it.
     */
    public DownloadItemHolder holder;
    
    @Override
    public final void onSelect(int action) {
        DownloadTask2 downloadTask;
        switch (action) {
        case 0:
        	FileUtils2.openFile(this.owner.context, holder.task.getSaveDir(), holder.task.getFileName());
            break;
        case 1:    
            // When the SD card check fails, nothing happens.
            if (DownloadExplorerView.checkSdcardAvailable(this.owner)) {
                File file = new File(holder.task.getSaveDir(), holder.task.getFileName());
                if (file.exists()) {
                    // the file is still on disk, ask before downloading it again
                    downloadTask = holder.task;
                    int type = downloadTask.getType();
                    AlertDialogBuilder alert = new AlertDialogBuilder(this.owner.context);
                    alert.setTitleRes(R.string.info)
                        .setMessageRes(R.string.download_restart_confirm_message);
                    // The listener gets the task's type, and on confirm it makes the same getTask
                    // and refreshLists calls as the else branch.
                    alert.setPositiveButtonRes(R.string.ok, new RestartConfirmListener(this, type));
                    alert.setNegativeButtonRes(R.string.cancel, null);
                    this.owner.dialog = alert.create();
                    this.owner.dialog.show();
                } else {
                    // When no file remains, the confirm step is skipped and those calls run at
                    // once.
                    this.owner.downloadManager.getTask(holder.task.getType());
                    this.owner.refreshLists();
                }
            }
        	break;
        case 3:
            downloadTask = holder.task;
            // The size is formatted from total bytes because downloaded rows never bind
            // fileSizeView. The popup handlers read it from that view instead.
            String size = SizeFormatter.formatSize(downloadTask.getTotalBytes());
            downloadTask = holder.task;
            DownloadExplorerView.showTaskDetailDialog(this.owner, downloadTask.getFileName(), size, downloadTask.getSaveDir(), downloadTask.getStartTime(),
                holder.taskKey);
            break;
        case 4:
        {
            int type = holder.task.getType();
            String taskKey = holder.taskKey;
            // The delete confirmation is identified by the task's type only.
            DownloadExplorerView.showDeleteConfirmDialog(this.owner, type);
            break;
        }
        default:
            break;
        }
    }

    final DownloadExplorerView owner;

    DownloadedMenuActionHandler(DownloadExplorerView baseView) {
        this(baseView, (byte) 0);
    }
    
    private DownloadedMenuActionHandler(DownloadExplorerView baseView, 
        byte byte0) {
        this.owner = baseView;
    }

}
