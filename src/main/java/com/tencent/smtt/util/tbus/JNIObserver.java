package com.tencent.smtt.util.tbus;

/**
 * Receives the messages posted on the bus under the names it is registered for.
 */
public interface JNIObserver {
    /**
     * Receives the bus and the name the message was posted under, so one observer can serve
     * several names.
     */
    void notify(JNIBus bus, String description, Object data);
}
