/*
 * Delegates notify to an inner observer that may be null, in which case notifications are dropped.
 * Equality and hash come from the inner observer, so two wrappers of equal observers are equal.
 */
package com.tencent.smtt.util.tbus;

public class JNIObserverWrapper implements JNIObserver {

    private JNIObserver observer;

    public JNIObserverWrapper(JNIObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (this != o) {
            // When o is not the same class, the inner observer is compared with o directly, so a
            // wrapper can equal its bare inner observer; the reverse depends on the inner class's
            // equals.
            if (o == null || getClass() != o.getClass()) {
                if (this.observer != null) {
                    z = this.observer.equals(o);
                } else {
                    z = false;
                }
            } else if (this.observer != null) {
                z = this.observer.equals(((JNIObserverWrapper) o).observer);
            } else if (((JNIObserverWrapper) o).observer != null) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        if (this.observer != null) {
            return this.observer.hashCode();
        }
        return 0;
    }

    @Override
    public void notify(JNIBus bus, String description, Object data) {
        if (this.observer != null) {
            this.observer.notify(bus, description, data);
        }
    }
}
