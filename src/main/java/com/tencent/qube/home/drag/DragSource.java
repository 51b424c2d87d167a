package com.tencent.qube.home.drag;

/**
 * A place a dragged item can be dropped on (the workspace, the delete and modify zones).
 */
public interface DragSource {
    /**
     * Checked only at the drop. A refusal reaches the session as onDropCompleted(target, false).
     */
    boolean acceptDrop();

    /**
     * x and y are the drop point in the target's own coordinates, xOffset and yOffset the point
     * of the dragged view that the finger holds.
     */
    void onDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * Each enter is followed by one leave: when the finger moves off, at the drop, or on a cancel.
     */
    void onDragEnter(DragSurface dragSurface, Object dragInfo);

    void onDragLeave(DragSurface dragSurface, Object dragInfo);
}
