package com.tencent.qube.home.drag;

/**
 * Told when a drag starts and when it is over.
 */
public interface DragObserver {
    /**
     * Called before the drag state is set.
     */
    void onDragStart(Object dragInfo);

    /**
     * Called after a drop and also after a cancel.
     */
    void onDragExit();
}
