/*
 * Turns the drag layer's touch stream into a drag. onInterceptTouchEvent records each touch-down
 * point, and startDrag snapshots the view into a DragSurface inside scrollView. onTouchEvent then
 * moves the surface, tracks the target under the finger and arms edge paging, and the drag ends
 * through drop plus endDrag, or through cancelDrag. The drag state is set in startDrag and cleared
 * in endDrag, and scrollView must be set before any drag. Paging uses one reused ScrollRunnable on
 * the main-thread handler, guarded by scrollPending.
 */
package com.tencent.qube.home.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qube.home.Home;

import java.util.ArrayList;

/**
 * Carries a dragged icon from its session (the workspace) to the drop targets: the picture of the
 * icon follows the finger in the scroll view, the target under the finger is told of enter, leave
 * and the drop, the observers of the start and end of the drag. Held at the left or right edge,
 * the icon pages the drag scroller, except inside the bounds (the delete zone).
 */
public class DragController {
    /**
     * Milliseconds the finger must stay in an edge zone before one page is turned, since the
     * runnable is posted with postDelayed.
     */
    private static final int SCROLL_DELAY = 600;
    /**
     * Given in dp and scaled by screen density in the constructor.
     */
    private static final int SCROLL_ZONE = 20;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<DragSource> dropTargets = new ArrayList<DragSource>();
    private ArrayList<DragObserver> listeners = new ArrayList<DragObserver>();
    private Home home;
    private DragSession dragScroller;
    private View scrollView;
    private View moveTarget;
    private RectF bounds;

    private boolean dragging;
    private DragSession dragSession;
    private Object dragInfo;
    private DragSurface dragSurface;
    private DragSource lastTarget;
    private float motionDownX;
    private float motionDownY;
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Scratch buffer shared by every getLocationOnScreen call here; each use reads it right after
     * filling it.
     */
    private final int[] location = new int[2];
    private final int scrollZone;
    private ScrollRunnable scrollRunnable = new ScrollRunnable();
    /**
     * True while a ScrollRunnable is posted and has not run yet, so moves inside an edge zone do
     * not post it again.
     */
    private boolean scrollPending;

    public DragController(Context context) {
        this.context = context;
        // For example, a density of 2.0 gives a zone 40 px wide.
        this.scrollZone = (int) (SCROLL_ZONE * context.getResources().getDisplayMetrics().density);
    }

    public void addDropTarget(DragSource target) {
        this.dropTargets.add(target);
    }

    public void addDragListener(DragObserver listener) {
        this.listeners.add(listener);
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public void setDragScroller(DragSession scroller) {
        this.dragScroller = scroller;
    }

    /**
     * The view (a FrameLayout) that shows the picture of the dragged icon.
     */
    public void setScrollView(View view) {
        this.scrollView = view;
    }

    /**
     * The view that gets the focus moves nothing else takes.
     */
    public void setMoveTarget(View view) {
        this.moveTarget = view;
    }

    /**
     * Screen rectangle in which the held icon does not page; null clears it.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Starts dragging view, at the point of the last touch down; dragInfo goes to the targets.
     */
    public void startDrag(View view, DragSession source, Object dragInfo) {
        for (int i = 0; i < this.listeners.size(); i++)
            this.listeners.get(i).onDragStart(dragInfo);
        view.getLocationOnScreen(this.location);
        // The grab point inside the view: a touch down at raw (150, 300) on a view at (120, 260)
        // gives an offset of (30, 40), which keeps that point under the finger.
        this.touchOffsetX = (int) this.motionDownX - this.location[0];
        this.touchOffsetY = (int) this.motionDownY - this.location[1];
        // The bitmap matches the view's current size, so the view must already be laid out;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        this.dragging = true;
        this.dragSession = source;
        this.dragInfo = dragInfo;
        this.lastTarget = null;
        this.dragSurface = new DragSurface(this.context, bitmap);
        ((ViewGroup) this.scrollView).addView(this.dragSurface, new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // With the touch-down point, the translation equals the view's own place relative to
        // scrollView, so the picture first appears right over the view.
        moveSurface(this.motionDownX, this.motionDownY);
        if (this.home != null)
            this.home.mEditMode = true;
    }

    public void cancelDrag() {
        if (this.dragging) {
            if (this.lastTarget != null)
                this.lastTarget.onDragLeave(this.dragSurface, this.dragInfo);
            this.lastTarget = null;
            // A cancelled drag tells the session there was no target and no success.
            this.dragSession.onDropCompleted(null, false);
        }
        // Runs even when no drag is going on, but then it does nothing.
        endDrag();
    }

    private void endDrag() {
        if (this.dragging) {
            this.dragging = false;
            // Drops a pending page so nothing scrolls after the drag is over.
            this.handler.removeCallbacks(this.scrollRunnable);
            this.scrollPending = false;
            for (int i = 0; i < this.listeners.size(); i++)
                this.listeners.get(i).onDragExit();
            ((ViewGroup) this.scrollView).removeView(this.dragSurface);
            this.dragSurface = null;
            this.dragInfo = null;
            this.dragSession = null;
            if (this.home != null)
                this.home.mEditMode = false;
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key is consumed during a drag, so DragLayer skips its own dispatch.
        return this.dragging;
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        return this.moveTarget != null && this.moveTarget.dispatchUnhandledMove(focused, direction);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Stored on every touch down, even with no drag going on, because startDrag reads it
            // later to place the grab point.
            this.motionDownX = ev.getRawX();
            this.motionDownY = ev.getRawY();
        } else if (this.dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // the finger left before it moved: the drag ends here, and the held view gets no click
            return onTouchEvent(ev);
        }
        // Once a drag has started, intercepting sends the rest of the gesture to onTouchEvent.
        return this.dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.dragging)
            return false;
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveSurface(x, y);
                DragSource target = findDropTarget((int) x, (int) y, new int[2]);
                // Enter and leave fire only when the target changes, compared by reference, not on
                // every move.
                if (target != this.lastTarget) {
                    if (this.lastTarget != null)
                        this.lastTarget.onDragLeave(this.dragSurface, this.dragInfo);
                    if (target != null)
                        target.onDragEnter(this.dragSurface, this.dragInfo);
                    this.lastTarget = target;
                }
                this.scrollView.getLocationOnScreen(this.location);
                // For example, with a 40 px zone and a 720 px wide scrollView, localX below 40
                // arms a left page and above 680 arms a right page.
                int localX = (int) x - this.location[0];
                // bounds is checked against the raw screen point, so it must be given in screen
                // coordinates.
                boolean inBounds = this.bounds != null && this.bounds.contains(x, y);
                if (!inBounds && (localX < this.scrollZone || localX > this.scrollView.getWidth() - this.scrollZone)) {
                    if (!this.scrollPending) {
                        this.scrollPending = true;
                        // The direction is fixed when the runnable is posted.
                        this.scrollRunnable.left = localX < this.scrollZone;
                        this.handler.postDelayed(this.scrollRunnable, SCROLL_DELAY);
                    }
                } else if (this.scrollPending) {
                    this.scrollPending = false;
                    this.handler.removeCallbacks(this.scrollRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                moveSurface(x, y);
                // drop must come before endDrag, which clears dragSession and dragInfo that drop
                // passes on.
                drop((int) x, (int) y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void moveSurface(float x, float y) {
        this.scrollView.getLocationOnScreen(this.location);
        // Finger position minus the grab offset, made relative to scrollView, where the surface
        // lives.
        this.dragSurface.setTranslationX(x - this.touchOffsetX - this.location[0]);
        this.dragSurface.setTranslationY(y - this.touchOffsetY - this.location[1]);
    }

    private void drop(int x, int y) {
        int[] local = new int[2];
        DragSource target = findDropTarget(x, y, local);
        if (this.lastTarget != null)
            this.lastTarget.onDragLeave(this.dragSurface, this.dragInfo);
        this.lastTarget = null;
        boolean accepted = false;
        // A target that refuses the drop still gets a leave, and the session then hears of it with
        // success false.
        if (target != null && target.acceptDrop()) {
            target.onDrop(this.dragSession, local[0], local[1], this.touchOffsetX, this.touchOffsetY, this.dragInfo);
            accepted = true;
        }
        // A null target stays null through the cast.
        this.dragSession.onDropCompleted((View) target, accepted);
    }

    /**
     * The last added shown target under the screen point (x, y); local gets the point in its
     * coordinates.
     */
    private DragSource findDropTarget(int x, int y, int[] local) {
        // The list is walked backwards so that, where targets overlap, the one added last wins;
        // hidden views are skipped.
        for (int i = this.dropTargets.size() - 1; i >= 0; i--) {
            DragSource target = this.dropTargets.get(i);
            View view = (View) target;
            if (!view.isShown())
                continue;
            view.getLocationOnScreen(this.location);
            local[0] = x - this.location[0];
            local[1] = y - this.location[1];
            // The test is half-open: a point on the right or bottom edge of a view is outside it.
            if (local[0] >= 0 && local[1] >= 0 && local[0] < view.getWidth() && local[1] < view.getHeight())
                return target;
        }
        return null;
    }

    private final class ScrollRunnable implements Runnable {
        boolean left;

        @Override
        public void run() {
            // Clearing the flag first lets the next move in an edge zone post again, so a held
            // edge pages about once per SCROLL_DELAY while moves keep coming.
            scrollPending = false;
            if (dragScroller != null) {
                if (this.left)
                    dragScroller.scrollLeft();
                else
                    dragScroller.scrollRight();
            }
        }
    }
}
