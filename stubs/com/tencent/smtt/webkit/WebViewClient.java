// Stand-in for the web engine's page client (com.tencent.smtt.webkit); the engine calls it on the
// UI thread.
package com.tencent.smtt.webkit;

import android.graphics.Bitmap;

public class WebViewClient {
    public WebViewClient() {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** True keeps the engine from loading the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
