package com.tencent.smtt.util.tbus;

import java.util.HashMap;
import java.util.Map;

/**
 * Message bus between the engine and the app: a message posted under a name goes to every
 * observer registered for that name, on the posting thread. Observers that want the UI thread wrap
 * themselves in a JNIUIThreadObserver.
 */
public final class JNIBus {
    private static JNIBus instance = null;
    /**
     * Maps a name to the broadcast observer that holds every observer registered for that name.
     */
    private final Map observers = new HashMap();

    private JNIBus() {
    }

    public static synchronized JNIBus getInstance() {
        if (instance == null) {
            instance = new JNIBus();
        }
        return instance;
    }

    /**
     * An observer registered twice for one name, or two equal observers, hear each message once.
     */
    public synchronized void on(String description, JNIObserver observer) {
        JNIBusBroadcastObserver broadcast = (JNIBusBroadcastObserver) this.observers.get(description);
        if (broadcast == null) {
            broadcast = new JNIBusBroadcastObserver();
            this.observers.put(description, broadcast);
        }
        broadcast.append(observer);
    }

    /**
     * A message nobody is registered for is dropped.
     */
    public void post(String description, Object data) {
        JNIBusBroadcastObserver broadcast;
        // Only the lookup is locked. Observers run without the lock, so a slow observer does not
        // hold up on or post calls from other threads.
        synchronized (this) {
            broadcast = (JNIBusBroadcastObserver) this.observers.get(description);
        }
        if (broadcast != null) {
            // Runs on the calling thread and returns after the broadcast observer has been
            // notified.
            broadcast.notify(this, description, data);
        }
    }
}
