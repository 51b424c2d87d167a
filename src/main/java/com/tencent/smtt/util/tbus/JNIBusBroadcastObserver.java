/*
 * Fans one notification out to a set of observers while itself acting as a single observer.
 * Because the set is a HashSet, an observer appended twice is called once, and the call order is
 * not fixed.
 */
package com.tencent.smtt.util.tbus;

import java.util.HashSet;
import java.util.Set;

public class JNIBusBroadcastObserver implements JNIObserver {

    private Set observers;

    public JNIBusBroadcastObserver() {
        this.observers = new HashSet();
    }

    public JNIBusBroadcastObserver(JNIObserver observer) {
        this.observers = new HashSet();
        this.observers.add(observer);
    }

    public void append(JNIObserver observer) {
        this.observers.add(observer);
    }

    @Override
    public void notify(JNIBus bus, String description, Object data) {
        // The HashSet iterator throws ConcurrentModificationException if a notified observer calls
        // append or remove on this instance during the loop.
        for (JNIObserver observer : (Set<JNIObserver>) this.observers) {
            observer.notify(bus, description, data);
        }
    }

    public void remove(JNIObserver observer) {
        this.observers.remove(observer);
    }
}
