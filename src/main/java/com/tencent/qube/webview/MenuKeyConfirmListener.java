/*
 * Key listener for a JavaScript dialog that treats the menu key as acceptance: it confirms the
 * pending result, then dismisses the dialog.
 */
package com.tencent.qube.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.smtt.webkit.JsResult;

final class MenuKeyConfirmListener implements DialogInterface.OnKeyListener {
    final BrowserChromeClient host;
    final JsResult probe;

    MenuKeyConfirmListener(BrowserChromeClient host, JsResult probe) {
        this.host = host;
        this.probe = probe;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled;
        // 82 is the menu key
        if (keyCode == 82) {
            this.probe.confirm();
            dialog.dismiss();
            handled = true;
        } else {
            // Any other key returns false, so the dialog's own key handling still runs for it.
            handled = false;
        }
        return handled;
    }
}
