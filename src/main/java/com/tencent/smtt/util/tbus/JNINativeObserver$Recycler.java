package com.tencent.smtt.util.tbus;

import com.tencent.smtt.core.recycle.Releasable;

class JNINativeObserver$Recycler implements Releasable {

    private int nativeRef;

    public JNINativeObserver$Recycler(int reference) {
        this.nativeRef = reference;
    }

    private native void nativeRelease(int reference);

    /**
     * Uses the reference captured at construction, so release does not need the observer instance.
     */
    @Override
    public void release() {
        nativeRelease(this.nativeRef);
    }
}
