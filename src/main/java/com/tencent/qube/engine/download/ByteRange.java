/*
 * Holds a mutable start and end offset for one download piece; nothing checks their order.
 */
package com.tencent.qube.engine.download;

public final class ByteRange {

    /** 分片起始位置 */
    public long start;

    /** 分片结束位置  */
    public long end;

    public ByteRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
