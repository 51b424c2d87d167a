/*
 * Runs on a background thread: it moves the engine to the foreground using the splash activity's
 * application context, then sends message 2 to the splash handler as one of two start-up signals.
 */
package com.tencent.smtt;

import com.tencent.qube.engine.EngineManager;

final class InitEngineTask implements Runnable {
    final SplashActivity activity;

    InitEngineTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EngineManager.getInstance().onForeground(this.activity.getApplicationContext());
        this.activity.handler.sendEmptyMessage(2);
    }
}
