/*
 * A byte FIFO queue over a circular array that grows instead of rejecting writes. write appends at
 * tail, read removes at head, and size derives the count from the two indices. RingBufferIterator
 * reads and edits data, head and tail directly, so these fields are shared with it.
 */
package com.tencent.qube.util;

/**
 * 环形队列
 * 
 */
final class RingBuffer {

    protected byte[] data;

    protected int head;

    protected int tail;

    /**
     * 构造方法
     * 
     */
    public RingBuffer() {
        this(32);
    }

    /**
     * 构造方法
     * 
     * @param length
     *            缓存区长度
     */
    public RingBuffer(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException(
                    "The size must be greater than 0");
        }
        // One extra slot stays empty so head == tail means empty; length 32 gives a 33-slot array
        // holding up to 32 bytes.
        data = new byte[length + 1];
        head = 0;
        tail = 0;
    }

    /**
     * 从缓存区读取数据
     * 
     * @return byte 数据
     */
    public final byte read() {
        boolean isEmpty = size() == 0;
        if (isEmpty) {
            throw new IllegalStateException("The buffer is already empty");
        }

        byte value = data[head];
        head++;

        if (head >= data.length) {
            head = 0;
        }

        return value;
    }

    /**
     * 缓存区当前的数据大小
     */
    public final int size() {
        // Wrapped example: array length 5, head 3, tail 1 gives 5 - 3 + 1 = 3 bytes, at indices 3,
        // 4 and 0.
        return tail < head ? data.length - head + tail : tail - head;
    }

    /**
     * 写入数据到缓存区
     * 
     * @param value
     *            数据
     */
    public final boolean write(byte value) {
        // Grows when full: a 33-slot array holding 32 bytes becomes 65 slots (capacity 64), with
        // the contents copied to start at index 0 and the old slots zeroed.
        if (size() + 1 >= data.length) {
            byte[] tmp = new byte[(data.length - 1) * 2 + 1];

            int i = head;
            int j = 0;
            while (i != tail) {
                tmp[j] = data[i];
                data[i] = 0;

                i++;
                if (i == data.length) {
                    i = 0;
                }
                j++;
            }

            data = tmp;
            head = 0;
            tail = j;
        }

        data[tail] = value;
        tail++;
        if (tail >= data.length) {
            tail = 0;
        }
        return true;
    }
}
