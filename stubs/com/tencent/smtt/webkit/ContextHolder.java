// Stand-in for the web engine's context holder (com.tencent.smtt.webkit). Setting the context is
// where the engine starts: it loads the engine's native library then.
package com.tencent.smtt.webkit;

import android.content.Context;

public class ContextHolder {
    private static ContextHolder instance;

    private Context context;

    public static synchronized ContextHolder getInstance() {
        if (instance == null)
            instance = new ContextHolder();
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        System.loadLibrary("qbeverify");
        this.context = context;
    }

    /** Wakes an engine thread that waits for the file chooser's answer. */
    public synchronized void notifyFileChoosen() {
        notifyAll();
    }
}
