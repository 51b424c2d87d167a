/*
 * Runs the long-press menu choice for an ongoing row that the menu labels start. Choice 0 restarts
 * the task, 1 shows its details and 2 asks before deleting it. It reaches the owner view through
 * the listener that built the menu.
 */
package com.tencent.qube.view;

final class OngoingPopupActionHandler implements OnItemSelectedListener {
    
    @Override
    public final void onSelect(int action) {

        switch (action) {
        case 0:
            // Unlike the pause menu, errorCode is not checked again here, and the only guard is
            // the SD card check.
            if (DownloadExplorerView.checkSdcardAvailable(parent.owner)) {
                parent.owner.downloadManager.restartTask(holder.task);
                DownloadExplorerView.refreshItemView(holder);
            }
            break;

        case 1:
            // Name and size are read from the row views that the ongoing adapter binds.
            DownloadExplorerView.showTaskDetailDialog(parent.owner, holder.fileNameView.getText(), holder.fileSizeView.getText(),
                holder.task.getSaveDir(), holder.task.getStartTime(), holder.taskKey);
            break;

        case 2:
        {
            int type = holder.task.getType();
            String taskKey = holder.taskKey;
            DownloadExplorerView.showDeleteConfirmDialog(parent.owner, type);
            break;
        }

        default:
            break;
        }
    }

    final DownloadItemHolder holder;
    
    final DownloadListItemListener parent;
    
    
    OngoingPopupActionHandler(DownloadListItemListener downloaditemlistener,
        DownloadItemHolder downloadholder) {
        this.parent = downloaditemlistener;
        this.holder = downloadholder;
    }
}
