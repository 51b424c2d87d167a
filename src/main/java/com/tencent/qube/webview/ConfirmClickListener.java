/*
 * Click handler for a dialog button that confirms the JavaScript dialog result it was built with.
 * The host reference is stored but never read.
 */
package com.tencent.qube.webview;

import android.view.View;

import com.tencent.smtt.webkit.JsResult;

final class ConfirmClickListener implements View.OnClickListener {
    final BrowserChromeClient host;
    final JsResult probe;

    ConfirmClickListener(BrowserChromeClient host, JsResult probe) {
        this.host = host;
        this.probe = probe;
    }

    @Override
    public final void onClick(View view) {
        this.probe.confirm();
    }
}
