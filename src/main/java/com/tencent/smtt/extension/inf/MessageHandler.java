/*
 * Consumer of X5Message objects, implemented by the composite and JNIBus handlers.
 */
package com.tencent.smtt.extension.inf;

import com.tencent.smtt.extension.X5Message;

public interface MessageHandler {
    void handle(X5Message x5Message);
}
