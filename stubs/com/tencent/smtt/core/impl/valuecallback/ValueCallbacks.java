// Stand-in for the web engine's value callback helpers (com.tencent.smtt.core.impl.valuecallback).
package com.tencent.smtt.core.impl.valuecallback;

import android.webkit.ValueCallback;

import com.tencent.smtt.webkit.WebViewCore;

public class ValueCallbacks {
    /** The returned callback hands each value to the given one on the WebViewCore thread. */
    public static ValueCallback wrap(final ValueCallback callback) {
        return new ValueCallback() {
            public void onReceiveValue(final Object value) {
                WebViewCore.handlerPost(new Runnable() {
                    public void run() {
                        callback.onReceiveValue(value);
                    }
                });
            }
        };
    }
}
