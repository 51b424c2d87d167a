// Stand-in for the web engine's worker thread (com.tencent.smtt.webkit). It keeps the cache files
// that the proxy prefetch writes: 113 carries a CacheResult with a written chunk, 114 the URL of a
// sub-resource that is done, whose file is then closed.
package com.tencent.smtt.webkit;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

final class WebViewWorker extends Handler {
    private static WebViewWorker handler;

    private final Map<String, CacheManager.CacheResult> writing = new HashMap<String, CacheManager.CacheResult>();

    private WebViewWorker(HandlerThread thread) {
        super(thread.getLooper());
    }

    static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("WebViewWorkerThread");
            thread.start();
            handler = new WebViewWorker(thread);
        }
        return handler;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 113: {
            CacheManager.CacheResult result = (CacheManager.CacheResult) msg.obj;
            writing.put(result.mUrl, result);
            break;
        }
        case 114: {
            CacheManager.CacheResult result = writing.remove(msg.obj);
            if (result != null)
                CacheManager.saveCacheFile(result);
            break;
        }
        }
    }
}
