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
    static void deliver(JNIUIThreadObserver observer, JNIBus bus, String description, Object data) {
        observer.notifyWrapped(bus, description, data);
    }

    @Override
    public void notify(JNIBus bus, String description, Object data) {
        QCubeClient.getInstance().runOnUiThread(new Delivery(this, bus, description, data));
    }

    /**
     * Calls the inherited null-checked delegation, not this class's override, so the posted call
     * does not post again.
     */
    private void notifyWrapped(JNIBus bus, String description, Object data) {
        super.notify(bus, description, data);
    }

    /**
     * Posted to the UI thread by JNIUIThreadObserver; delivers one message to the wrapped observer
     * there.
     */
    static final class Delivery implements Runnable {
        final JNIUIThreadObserver observer;
        final JNIBus bus;
        final String description;
        final Object data;

        Delivery(JNIUIThreadObserver observer, JNIBus bus, String description, Object data) {
            this.observer = observer;
            this.bus = bus;
            this.description = description;
            this.data = data;
        }

        @Override
        public final void run() {
            JNIUIThreadObserver.deliver(this.observer, this.bus, this.description, this.data);
        }
    }
}
