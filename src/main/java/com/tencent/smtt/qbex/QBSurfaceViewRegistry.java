/*
 * A lazily created singleton that holds a Vector of QBSurfaceView objects. cleanup walks the list,
 * clears pending focus on each view, and releases and removes those that report being attached.
 */
package com.tencent.smtt.qbex;

import java.util.Vector;

public final class QBSurfaceViewRegistry {
    private Vector views = new Vector();
    private static QBSurfaceViewRegistry instance = null;

    private QBSurfaceViewRegistry() {}

    /**
     * Synchronized so that two threads calling this for the first time do not each create an
     * instance.
     */
    public static synchronized QBSurfaceViewRegistry getInstance() {
        if (instance == null) {
            instance = new QBSurfaceViewRegistry();
        }

        return instance;
    }
    
    public final void cleanup() {
        // Locking the vector makes other Vector calls wait until the whole pass is done.
        synchronized (views) {
            for (int i = 0; i < views.size(); i++) {
                QBSurfaceView surfaceView = (QBSurfaceView)views.get(i);
                if (surfaceView.isFocusPending()) {
                    surfaceView.clearFocusPending();
                }
                if (surfaceView.isAttached()) {
                    surfaceView.release();
                    
                    views.remove(i);
                }
            }
        }
    }
}
