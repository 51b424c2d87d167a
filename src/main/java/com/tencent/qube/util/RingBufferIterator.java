/*
 * Walks a RingBuffer from head to tail, returning each byte boxed, and can remove the byte last
 * returned by next. It reads the buffer's fields directly and keeps no copy, so reads or writes on
 * the buffer during iteration change what it sees.
 */
package com.tencent.qube.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 环形队列迭代器
 * 
 */
final class RingBufferIterator implements Iterator {

    final RingBuffer buffer;

    private int nextIndex;

    /**
     * -1 means nothing is removable: before the first next and after each remove.
     */
    private int lastIndex;

    RingBufferIterator(RingBuffer buffer) {
        this.buffer = buffer;
        this.nextIndex = this.buffer.head;
        this.lastIndex = -1;
    }

    public final boolean hasNext() {
        return nextIndex != buffer.tail;
    }

    /**
     * 返回对象Byte
     */
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastIndex = nextIndex;
        nextIndex++;
        if (nextIndex >= buffer.data.length) {
            nextIndex = 0;
        }
        return new Byte(buffer.data[lastIndex]);
    }

    public final void remove() {
        if (lastIndex == -1) {
            throw new IllegalStateException();
        }
        if (lastIndex == buffer.head) {
            buffer.read();
            lastIndex = -1;
        } else {
            // Removing from the middle shifts every later byte back one slot, wrapping from index
            // 0 into the last slot, then pulls tail back and zeroes the freed slot.
            int next = lastIndex + 1;
            while (next != buffer.tail) {
                if (next >= buffer.data.length) {
                    buffer.data[next - 1] = buffer.data[0];
                    next = 0;
                } else {
                    buffer.data[next == 0 ? buffer.data.length - 1 : next - 1] = buffer.data[next];
                    next++;
                }
            }
            lastIndex = -1;
            buffer.tail--;
            if (buffer.tail < 0) {
                buffer.tail = buffer.data.length - 1;
            }
            buffer.data[buffer.tail] = 0;
            // nextIndex steps back because the following byte now sits one slot earlier; without
            // this it would be skipped.
            nextIndex--;
            if (nextIndex < 0) {
                nextIndex = buffer.data.length - 1;
            }
        }
    }
}
