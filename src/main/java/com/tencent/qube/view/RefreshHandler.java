/*
 * Reloads the file list through refreshList whenever it receives any message, whatever its code.
 */
package com.tencent.qube.view;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final FileBrowserView fileBrowserView;

    RefreshHandler(FileBrowserView fileBrowserView) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates the
        // view.
        super();
        this.fileBrowserView = fileBrowserView;
    }

    public final void handleMessage(Message msg) {
        fileBrowserView.refreshList();
    }
}
