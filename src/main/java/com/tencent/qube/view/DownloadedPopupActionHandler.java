/*
 * Runs the long-press menu choice for an ongoing row that the menu labels pause. Choice 0 acts on
 * the task, 1 shows its details and 2 asks before deleting it. It reaches the owner view through
 * the listener that built the menu.
 */
package com.tencent.qube.view;

final class DownloadedPopupActionHandler implements OnItemSelectedListener {
    @Override
    public final void onSelect(int action) {

        switch (action) {
        case 0:
            // The action runs only while errorCode is still 0, 1 or 2, the states this menu was
            // built for.
            if (holder.task.errorCode == 0 || holder.task.errorCode == 1
                || holder.task.errorCode == 2) {
                parent.owner.downloadManager.takeFinishedTask(holder.task.getType());
                DownloadExplorerView.refreshItemView(holder);
            }
            break;

        case 1:
            // Name and size come from the row's own text views, which the ongoing adapter binds.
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
    
    
    DownloadedPopupActionHandler(DownloadListItemListener downloaditemlistener,
        DownloadItemHolder downloadholder) {
        this.parent = downloaditemlistener;
        this.holder = downloadholder;
    }
}
