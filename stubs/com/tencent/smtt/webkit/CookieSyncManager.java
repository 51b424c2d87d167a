// Stand-in for the web engine's cookie sync manager (com.tencent.smtt.webkit), handed on to
// Android's CookieSyncManager.
package com.tencent.smtt.webkit;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (instance == null)
            instance = new CookieSyncManager();
        return instance;
    }
}
