/*
 * Forwards bus notifications to a native observer identified by an int reference. By default the
 * constructor registers a Recycler with RecycleManager so the native side can later be released
 * through nativeRelease. Passing retain as false skips that registration. Equality and hashing use
 * only the reference, so two instances wrapping the same reference count as one observer, for
 * example in a broadcast set.
 */
package com.tencent.smtt.util.tbus;

import com.tencent.smtt.core.RecycleManager;
import com.tencent.smtt.core.recycle.Releasable;

public class JNINativeObserver implements JNIObserver {

    private int nativeRef;

    public JNINativeObserver(int reference) {
        this(reference, true);
    }

    public JNINativeObserver(int reference, boolean retain) {
        this.nativeRef = reference;
        if (retain) {
            RecycleManager.getInstance().register(this, new Recycler(reference));
        }
    }

    private native void nativeNotify(int reference, JNIBus bus, String description, Object data);

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                if (this.nativeRef != ((JNINativeObserver) o).nativeRef) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        return this.nativeRef;
    }

    @Override
    public void notify(JNIBus jniBus, String description, Object data) {
        nativeNotify(this.nativeRef, jniBus, description, data);
    }

    /**
     * Keeps its own copy of the reference, so release reaches the native side without holding the
     * observer itself.
     */
    static class Recycler implements Releasable {

        private int nativeRef;

        public Recycler(int reference) {
            this.nativeRef = reference;
        }

        private native void nativeRelease(int reference);

        @Override
        public void release() {
            nativeRelease(this.nativeRef);
        }
    }
}
