/*
 * OK button of the "sdcard removed" alert: it closes any other open dialog and the alert itself,
 * then lets a later removal show the alert again.
 */
package com.tencent.qube.view;

import android.view.View;

final class SdcardRemovedClickListener implements
        View.OnClickListener {
    final FileBrowserView fileBrowserView;

    SdcardRemovedClickListener(FileBrowserView fileBrowserView) {
        this.fileBrowserView = fileBrowserView;
    }

    public final void onClick(View v) {
        if ((fileBrowserView.currentDialog != null)
                && fileBrowserView.currentDialog.isShowing()) {
            fileBrowserView.currentDialog.dismiss();
            fileBrowserView.currentDialog = null;
        }
        if (fileBrowserView.sdcardDialog != null) {
            fileBrowserView.sdcardDialog.dismiss();
            fileBrowserView.sdcardDialog = null;
        }

        // Resetting the flag allows showSdcardRemovedDialog to build a new alert next time.
        fileBrowserView.sdcardAlertShown = false;
    }
}
