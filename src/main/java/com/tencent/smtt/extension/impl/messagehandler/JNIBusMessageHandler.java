/*
 * Delivers every handled message to the JNIBus singleton, posted under the target string fixed at
 * construction; the bus instance is fetched once per handler object.
 */
package com.tencent.smtt.extension.impl.messagehandler;

import com.tencent.smtt.extension.X5Message;
import com.tencent.smtt.extension.inf.MessageHandler;
import com.tencent.smtt.util.tbus.JNIBus;

public class JNIBusMessageHandler implements MessageHandler {
    private JNIBus bus = JNIBus.getInstance();
    private String target;

    public JNIBusMessageHandler(String target2) {
        this.target = target2;
    }

    @Override
    public void handle(X5Message message) {
        this.bus.post(this.target, message);
    }
}
