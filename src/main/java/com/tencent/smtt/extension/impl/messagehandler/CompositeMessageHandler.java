/*
 * Combines several MessageHandlers behind one. addHandler appends to a linked list, and handle
 * walks that list, so handlers see each message in registration order. A handler added twice runs
 * twice, and one that throws stops the handlers after it.
 */
package com.tencent.smtt.extension.impl.messagehandler;

import com.tencent.smtt.extension.X5Message;
import com.tencent.smtt.extension.inf.MessageHandler;

import java.util.LinkedList;
import java.util.List;

public final class CompositeMessageHandler implements MessageHandler {
    private List handlers = new LinkedList();

    public final void addHandler(MessageHandler messageHandler) {
        this.handlers.add(messageHandler);
    }

    // Forwards the message to every registered handler in order.
    @Override
    public final void handle(X5Message message) {
        for (MessageHandler handle : (List<MessageHandler>) this.handlers) {
            handle.handle(message);
        }
    }
}
