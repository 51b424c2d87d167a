/*
 * Wraps an integer handle to a native script context, and execute hands that handle to a native
 * method. The constructor registers a Recycler with RecycleManager that keeps its own copy of the
 * handle. Recycler is a static nested class, so it holds no reference back to the context, and
 * release can free the native side on its own.
 */
package com.tencent.smtt.extension.impl.scriptcontext;

import com.tencent.smtt.core.RecycleManager;
import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.core.recycle.Releasable;

public class JNIScriptContext implements ScriptContext {
    private int nativeRef;

    public JNIScriptContext(int ref) {
        this.nativeRef = ref;
        // Registers a recycler that releases the native reference for this context.
        RecycleManager.getInstance().register(this, new Recycler(ref));
    }

    private native void nativeExecute(int i);

    @Override
    public void execute() {
        nativeExecute(this.nativeRef);
    }

    static class Recycler implements Releasable {
        private int nativeRef;

        public Recycler(int ref) {
            this.nativeRef = ref;
        }

        private native void nativeRelease(int i);

        @Override
        public void release() {
            nativeRelease(this.nativeRef);
        }
    }
}
