/*
 * Back-key handler for the "sdcard removed" alert. The first back press does the same as the OK
 * button: it closes currentDialog and the alert and clears sdcardAlertShown. All other keys and
 * repeats return false.
 */
package com.tencent.qube.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.qube.util.LogUtil;

final class SdcardRemovedKeyListener implements
        DialogInterface.OnKeyListener {
    final FileBrowserView fileBrowserView;

    SdcardRemovedKeyListener(FileBrowserView fileBrowserView) {
        this.fileBrowserView = fileBrowserView;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        LogUtil.flush();
        boolean handled = false;
        // Only the first ACTION_DOWN of back counts, so a held key or the release does not run the
        // cleanup twice.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            LogUtil.flush();
            if ((fileBrowserView.currentDialog != null)
                    && fileBrowserView.currentDialog.isShowing()) {
                fileBrowserView.currentDialog.dismiss();
                fileBrowserView.currentDialog = null;
            }
            if (fileBrowserView.sdcardDialog != null) {
                fileBrowserView.sdcardDialog.dismiss();
                fileBrowserView.sdcardDialog = null;
            }

            fileBrowserView.sdcardAlertShown = false;
            // Returning true consumes the key so the dialog's own back handling does not run as
            // well.
            handled = true;
        }

        return handled;
    }
}
