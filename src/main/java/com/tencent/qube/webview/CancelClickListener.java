/*
 * Click handler for a dialog button that cancels the JavaScript dialog result it was built with.
 * The host reference is stored but never read.
 */
package com.tencent.qube.webview;

import android.view.View;

import com.tencent.smtt.webkit.JsResult;

final class CancelClickListener implements View.OnClickListener {
    final BrowserChromeClient host;
    final JsResult probe;

    CancelClickListener(BrowserChromeClient host, JsResult probe) {
        this.host = host;
        this.probe = probe;
    }

    @Override
    public final void onClick(View view) {
        this.probe.cancel();
    }
}
