// Stand-in for the web engine's browser chrome client (com.tencent.smtt.webkit); the engine calls
// it on the UI thread.
package com.tencent.smtt.webkit;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

public class WebChromeClient {
    /** True when the client settles the result itself. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    public void onLongClick(WebView view, WebView.HitTestResult result) {
    }

    /** The page's screen state changed (normal, full screen, video). */
    public void onsetScreenState(WebView view, int state) {
    }

    /** Full-screen video went back to normal. */
    public void setFullScreenNormal() {
    }
}
