package com.tencent.smtt.util.tbus;

/**
 * Posted to the UI thread by JNIUIThreadObserver; delivers one message to the wrapped observer
 * there.
 */
final class JNIUIThreadObserver$1 implements Runnable {
    final JNIUIThreadObserver observer;
    final JNIBus bus;
    final String description;
    final Object data;

    JNIUIThreadObserver$1(JNIUIThreadObserver observer, JNIBus bus, String description, Object data) {
        this.observer = observer;
        this.bus = bus;
        this.description = description;
        this.data = data;
    }

    @Override
    public final void run() {
        JNIUIThreadObserver.access$001(this.observer, this.bus, this.description, this.data);
    }
}
