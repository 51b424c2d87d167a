package com.tencent.qube.home.drag;

import android.view.View;

/**
 * Where a drag comes from: it pages left or right while the icon is held at an edge, and hears
 * where the drag ended.
 */
public interface DragSession {
    /**
     * Runs on the main looper after the icon has been held at an edge for SCROLL_DELAY.
     */
    void scrollLeft();

    void scrollRight();

    /**
     * target is the view dropped on, or null; success is false when no target took the drop.
     */
    void onDropCompleted(View target, boolean success);
}
