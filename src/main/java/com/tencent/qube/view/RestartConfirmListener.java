/*
 * Confirm-button listener for asking again for a downloaded task whose file still exists. position
 * holds the task type that DownloadedMenuActionHandler passes in, and onClick hands it to getTask
 * and then refreshes the owner's lists.
 */
package com.tencent.qube.view;

import android.view.View;

final class RestartConfirmListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        this.parent.owner.downloadManager.getTask(position);
        this.parent.owner.refreshLists();
    }
    
    final int position;
    
    final DownloadedMenuActionHandler parent;

    RestartConfirmListener(DownloadedMenuActionHandler downloadedmenuactionhandler, 
        int position1) {
        parent = downloadedmenuactionhandler;
        position = position1;
    }
}
