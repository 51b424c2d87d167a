// Stand-in for the web engine's JavaScript dialog result (com.tencent.smtt.webkit): the answer goes
// to the engine's continuation once.
package com.tencent.smtt.webkit;

import android.webkit.ValueCallback;

public class JsResult {
    private ValueCallback<Boolean> receiver;

    JsResult(ValueCallback<Boolean> receiver) {
        this.receiver = receiver;
    }

    public final void confirm() {
        settle(true);
    }

    public final void cancel() {
        settle(false);
    }

    private synchronized void settle(boolean result) {
        if (receiver != null) {
            receiver.onReceiveValue(result);
            receiver = null;
        }
    }
}
