package com.tencent.smtt.util.tbus;

import com.tencent.smtt.webkit.QCubeClient;

/**
 * notify returns at once. The wrapped observer runs later on the UI thread, receiving the bus,
 * description and data objects as passed.
 */
public class JNIUIThreadObserver extends JNIObserverWrapper {

    public JNIUIThreadObserver(JNIObserver observer) {
        super(observer);
    }

    // Lets the posted runnable invoke the wrapped observer's notify on the UI thread.
    static void access$001(JNIUIThreadObserver observer, JNIBus bus, String description, Object data) {
        observer.super$notify(bus, description, data);
    }

    @Override
    public void notify(JNIBus bus, String description, Object data) {
        QCubeClient.getInstance().runOnUiThread(new JNIUIThreadObserver$1(this, bus, description, data));
    }

    /**
     * Calls the inherited null-checked delegation, not this class's override, so the posted call
     * does not post again.
     */
    private void super$notify(JNIBus bus, String description, Object data) {
        super.notify(bus, description, data);
    }
}
