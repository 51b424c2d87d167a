/*
 * Tunes the Dalvik heap through VMRuntime before the base onCreate runs, then exposes the
 * application through a static getter.
 */
package com.tencent.smtt;

import android.app.Application;

import dalvik.system.VMRuntime;

public class QubeApplication extends Application {
    private static QubeApplication instance = null;

    /**
     * Returns null until onCreate has run.
     */
    public static QubeApplication getInstance() {
        return instance;
    }

    @Override // android.app.Application
    public void onCreate() {
        VMRuntime.getRuntime().setTargetHeapUtilization(0.8f);
        VMRuntime.getRuntime().setMinimumHeapSize(6291456L);
        super.onCreate();
        instance = this;
    }
}
