// Stand-in for the web engine's releasable native reference (com.tencent.smtt.core.recycle).
package com.tencent.smtt.core.recycle;

public interface Releasable {
    void release();
}
