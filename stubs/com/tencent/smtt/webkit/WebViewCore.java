// Stand-in for the web engine's core (com.tencent.smtt.webkit). The stand-in has no separate core
// thread: core work runs on the UI thread.
package com.tencent.smtt.webkit;

import android.os.Handler;
import android.os.Looper;

public final class WebViewCore {
    private static Handler handler;

    private final CallbackProxy callbackProxy;

    WebViewCore(WebView webView) {
        callbackProxy = new CallbackProxy(webView);
    }

    CallbackProxy getCallbackProxy() {
        return callbackProxy;
    }

    public static synchronized void handlerPost(Runnable runnable) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
