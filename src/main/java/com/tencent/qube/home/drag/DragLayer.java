package com.tencent.qube.home.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's root layer: hands its touches, keys and unhandled focus moves to the drag
 * controller, and shows the dragged icon above everything else.
 */
public class DragLayer extends FrameLayout {
    /**
     * Must be set before the first event, since every override below uses it.
     */
    private DragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // During a drag, keys never reach the children.
        return this.dragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before the drag controller intercepts, children receive the touches.
        return this.dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false when no drag is running, so the touch is not handled here.
        return this.dragController.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return this.dragController.dispatchUnhandledMove(focused, direction);
    }
}
