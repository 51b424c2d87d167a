package com.tencent.smtt.extension.impl.scriptcontext;

import com.tencent.smtt.core.recycle.Releasable;

/**
 * Releases the native reference for a script context; it keeps only the int so it never holds the
 * context alive.
 */
class JNIScriptContext$Recycler implements Releasable {
    private int nativeRef;

    public JNIScriptContext$Recycler(int ref) {
        this.nativeRef = ref;
    }

    private native void nativeRelease(int i);

    @Override
    public void release() {
        nativeRelease(this.nativeRef);
    }
}
