/*
 * Vertical scrolling container that stacks its visible children top to bottom. It scrolls them by
 * touch drags and scroller flings, and draws a fading scrollbar plus optional header and footer
 * drawables. The inherited scrollY is 0 at the top and goes negative as content moves up; its
 * normal range is height - contentHeight to 0, and values outside it are overscroll.
 * findTouchTarget turns a vertical move into a drag that feeds scrollBy, and on release onStart
 * either animates back from overscroll or hands the release velocity to the FlingScroller, which
 * reports steps through onScroll and the end through onFinished. layoutChildren computes
 * contentHeight and focusIndex, where drawing and hit testing start, and scrollBy keeps focusIndex
 * current through adjustFocusIndex.
 */
package com.tencent.mtt.controls;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.Vector;

public class ScrollContainer extends UIControl implements com.tencent.mtt.render.ScrollListener {
    protected int centerMinHeight = 0;
    protected int contentHeight = 0;
    private boolean allowBottomOverscroll = true;
    private boolean allowTopOverscroll = true;
    private boolean centerContent = false;
    /**
     * 0 while no drag is in progress, 1 once a vertical move has been claimed as a scroll drag.
     */
    private byte dragState;
    private float downX;
    private float downY;
    /**
     * Delayed FADE_SCROLLBAR messages hide the scrollbar; onFinished posts one and the start of a
     * drag removes any pending one.
     */
    private Handler fadeHandler = new FadeHandler(this);
    /**
     * Index of the first visible child intersecting the viewport, or -1 before layout or when none
     * does; drawing and hit testing begin here.
     */
    private int focusIndex = -1;
    private Drawable footerDrawable = null;
    private Drawable headerDrawable = null;
    /**
     * True while an animation started by fling() runs; it makes scrollBy honour the overscroll
     * flags instead of clamping hard, and onFinished clears it.
     */
    private boolean flinging = false;
    private com.tencent.mtt.render.FlingScroller scroller;
    private int scrollbarMarginBottom = 0;
    private int scrollbarMarginTop = 0;
    /**
     * Package-private so FadeHandler can reset its alpha.
     */
    Drawable scrollbarDrawable;
    private int scrollbarWidth;
    private com.tencent.mtt.controls.ScrollListener scrollListener;
    private boolean touchActive = false;
    private VelocityTracker velocityTracker;
    protected com.tencent.mtt.render.RenderTarget owner;

    /**
     * owner is cast to View for the FlingScroller, so it must be a View; the scrollbar starts
     * fully transparent and only appears once a drag begins.
     */
    public ScrollContainer(com.tencent.mtt.render.RenderTarget owner, Drawable scrollbar, int scrollbarWidth) {
        this.owner = owner;
        this.children = new Vector();
        this.scrollbarDrawable = scrollbar;
        this.scrollbarDrawable.setAlpha(0);
        this.scrollbarWidth = scrollbarWidth;
        this.scroller = new com.tencent.mtt.render.FlingScroller((View) owner);
        setGravityDefault();
    }

    /**
     * Called when a drag ends: overscroll past either edge is animated back with fling, with touch
     * on the draw handler disabled until onFinished; otherwise the release velocity, in pixels per
     * second, starts a free fling.
     */
    private void onStart() {
        if (this.scrollY > 0) {
            if (getDrawHandler() != null) {
                getDrawHandler().setTouchEnabled(false);
            }
            fling(0);
            if (this.scrollListener != null) {
                com.tencent.mtt.controls.ScrollListener scrollListener = this.scrollListener;
                int i = this.scrollY;
            }
        } else if (this.scrollY < this.height - this.contentHeight) {
            if (getDrawHandler() != null) {
                getDrawHandler().setTouchEnabled(false);
            }
            // The target scrollY is -(contentHeight - height), the bottom of the range; height 400
            // and contentHeight 1000 give -600.
            fling(this.contentHeight - this.height);
            if (this.scrollListener != null) {
                com.tencent.mtt.controls.ScrollListener scrollListener2 = this.scrollListener;
                int i2 = this.height;
                int i3 = this.contentHeight;
                int i4 = this.scrollY;
            }
        } else {
            this.velocityTracker.computeCurrentVelocity(1000);
            int velocityY = (int) this.velocityTracker.getYVelocity();
            this.scroller.setBounds(this.scrollY, this.height, this.contentHeight);
            this.scroller.fling(-velocityY);
        }
    }

    /**
     * Animates scrollY to -yTarget over a duration of 300 with the shared FlingScroller, and does
     * nothing if scrollY is already there; scrollY 40 after a pull-down and fling(0) start a
     * scroll with dy -40.
     */
    private void fling(int yTarget) {
        if (-yTarget != this.scrollY) {
            this.scroller.acquire(this, (byte) 2);
            this.scroller.setBounds(this.scrollY, this.height, this.contentHeight);
            // Set before the animation steps arrive so scrollBy lets the scroll pass through the
            // overscroll region instead of snapping to the edge in one step.
            this.flinging = true;
            if (-yTarget <= this.scrollY) {
                this.scroller.startScroll(-this.scrollX, (-yTarget) - this.scrollY, 300, (byte) 2);
            } else {
                this.scroller.startScroll(this.scrollX, (-yTarget) - this.scrollY, 300, (byte) 2);
            }
        }
    }

    // Moves focusIndex to the first visible child that still overlaps the viewport after scrolling.
    private void adjustFocusIndex(int direction) {
        // Uses scrollY from before the scroll; the position after it is scrollY - direction.
        if (this.focusIndex != -1) {
            UIControl focusChild = (UIControl) this.children.get(this.focusIndex);
            if (direction > 0) {
                int childTop = (this.scrollY - direction) + focusChild.getTopInternal();
                // Content moves up: the focus changes only once the focused child's bottom is at
                // or above the viewport top. Example: scrollY -100, direction 30, child top 100
                // and height 20 give a bottom of -10, so the search moves on; if no later child
                // qualifies, focusIndex is kept.
                if (focusChild.getHeight() + childTop <= 0) {
                    for (int i = this.focusIndex + 1; i < this.children.size(); i++) {
                        UIControl ctrl = (UIControl) this.children.get(i);
                        if (ctrl.isVisible()) {
                            int ctrlTop = (this.scrollY - direction) + ctrl.getTopInternal();
                            if (ctrl.getHeight() + ctrlTop > 0) {
                                this.focusIndex = i;
                                return;
                            }
                        }
                    }
                }
            } else {
                int childTop2 = this.scrollY - direction;
                // Content moves down and a gap opens above the focused child: each earlier visible
                // child whose bottom is still below the viewport top becomes the focus in turn,
                // and the walk stops at the first one lying wholly above it.
                if (focusChild.getTopInternal() + childTop2 > 0) {
                    for (int i2 = this.focusIndex - 1; i2 >= 0; i2--) {
                        UIControl ctrl2 = (UIControl) this.children.get(i2);
                        if (ctrl2.isVisible()) {
                            if ((this.scrollY - direction) + ctrl2.getTopInternal() + ctrl2.getHeight() > 0) {
                                this.focusIndex = i2;
                            } else {
                                int childTop3 = (this.scrollY - direction) + ctrl2.getTopInternal();
                                if (ctrl2.getHeight() + childTop3 < 0) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public UIControl findTouchTarget(MotionEvent event, int touchX, int touchY) {
        // A touch outside the bounds ends any active gesture as a release would, including the
        // snap-back or fling from onStart, and is not dispatched.
        if (touchX < this.left || touchX > this.left + this.width || touchY < this.top || touchY > this.top + this.height) {
            if (this.touchActive) {
                if (this.dragState == 1) {
                    this.scroller.clearMode();
                    onStart();
                }
                this.touchActive = false;
                this.dragState = 0;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
            return null;
        }
        // One tracker per gesture, obtained lazily and recycled on release, cancel or leaving the
        // bounds.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (event.getAction()) {
            // ACTION_DOWN: a running fling is stopped so the finger catches the content.
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                if (!this.scroller.isFinished()) {
                    this.scroller.stop();
                }
                this.touchActive = true;
                this.dragState = 0;
                this.scroller.clearMode();
                break;
            // ACTION_UP and ACTION_CANCEL finish a drag through onStart and reset the gesture.
            case 1:
            case 3:
                if (this.dragState == 1) {
                    this.scroller.clearMode();
                    onStart();
                }
                this.touchActive = false;
                this.dragState = 0;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            // ACTION_MOVE counts only when the content is taller than the viewport.
            case 2:
                if (this.contentHeight > this.height && this.touchActive) {
                    if (this.dragState != 0) {
                        if (this.dragState == 1) {
                            // Finger delta since the last move: moving up gives a positive offset,
                            // which lowers scrollY. downY is rebased so each event applies only
                            // its own delta.
                            int offsetY = (int) (this.downY - event.getY());
                            if (Math.abs(offsetY) > 0) {
                                scrollBy(offsetY, true);
                                this.downY = event.getY();
                                return this;
                            }
                        }
                    } else {
                        float xGap = Math.abs(event.getX() - this.downX);
                        float yGap = Math.abs(event.getY() - this.downY);
                        // A drag starts once the vertical distance exceeds 10 pixels and the
                        // horizontal distance, and the scroller can be acquired in mode 2; then
                        // the scrollbar shows, any pending fade is cancelled and pressed state is
                        // cleared.
                        if (Math.abs(event.getY() - this.downY) > 10.0f && yGap > xGap && this.scroller.acquire(this, (byte) 2)) {
                            this.fadeHandler.removeMessages(FadeHandler.FADE_SCROLLBAR);
                            this.scrollbarDrawable.setAlpha(255);
                            this.downY = event.getY();
                            this.dragState = 1;
                            this.owner.clearPressed();
                            return this;
                        }
                    }
                }
                break;
        }
        // Without a drag, the event goes to children from focusIndex, with coordinates made
        // relative to this control and shifted by scrollY; the loop stops at the first visible
        // child outside the viewport, relying on the top-to-bottom order layoutChildren gives.
        if (this.dragState == 0) {
            if (!isLaidOut() || this.focusIndex < 0) {
                return null;
            }
            if (this.children != null && this.children.size() > 0) {
                int childCount = this.children.size();
                int i = this.focusIndex;
                while (i < childCount) {
                    if (i >= 0) {
                        UIControl ctrl = (UIControl) this.children.get(i);
                        if (ctrl.isVisible()) {
                            if (ctrl.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                                UIControl result = ctrl.findTouchTarget(event, touchX - this.left, (touchY - this.top) - this.scrollY);
                                if (result != null) {
                                    return result;
                                }
                            } else if (ctrl.isOutside(-this.scrollX, -this.scrollY, this.width, this.height)) {
                                break;
                            }
                        }
                        i++;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * offset is how far content moves up, and scrollY drops by it. User drags and flings are
     * limited only on edges where overscroll is off; other calls are clamped to height -
     * contentHeight..0. Example: height 400, contentHeight 1000, scrollY -590 and offset 30 clamp
     * to 10, ending at -600.
     */
    public void scrollBy(int offset, boolean byUser) {
        if (byUser || this.flinging) {
            if (!this.allowTopOverscroll && this.scrollY - offset > 0) {
                offset = this.scrollY;
            }
            if (!this.allowBottomOverscroll && this.scrollY - offset < this.height - this.contentHeight) {
                offset = this.scrollY - (this.height - this.contentHeight);
            }
        } else if (this.scrollY - offset > 0) {
            offset = this.scrollY;
        } else if (this.scrollY - offset < this.height - this.contentHeight) {
            offset = this.scrollY - (this.height - this.contentHeight);
        }
        if (Math.abs(offset) > 0) {
            // Runs before scrollY changes because adjustFocusIndex derives the new position from
            // the current one.
            adjustFocusIndex(offset);
            // The range test uses scrollY from before this move, so the step that crosses an edge
            // is applied in full.
            if (!byUser || (this.scrollY <= 0 && this.scrollY >= this.height - this.contentHeight)) {
                this.scrollY -= offset;
            } else {
                if (this.scrollListener != null) {
                    if (this.scrollY > 0) {
                        com.tencent.mtt.controls.ScrollListener scrollListener = this.scrollListener;
                        int i = this.scrollY;
                    } else if (this.scrollY < this.height - this.contentHeight) {
                        com.tencent.mtt.controls.ScrollListener scrollListener2 = this.scrollListener;
                        int i2 = this.height;
                        int i3 = this.contentHeight;
                        int i4 = this.scrollY;
                    }
                }
                // A user drag past either edge moves the content at half speed.
                this.scrollY -= offset / 2;
            }
            refresh();
        }
    }

    @Override
    public final boolean onScroll(int oldScrollX, int oldScrollY, int newScrollX, int newScrollY) {
        // Called for each scroller step; scrollY shifts by the same amount as the scroller's Y, so
        // old 0 and new -30 lower scrollY by 30. Returns false, leaving the content still, when it
        // fits in the viewport.
        if (this.contentHeight <= this.height) {
            return false;
        }
        scrollBy(oldScrollY - newScrollY, false);
        return true;
    }

    @Override
    protected final boolean drawChildren(Canvas canvas, Rect dirtyRect) {
        // Draws children from focusIndex that intersect the viewport, each translated by its
        // position plus the scroll, with save and restore keeping each translation separate. It
        // stops at the first visible child outside the viewport and returns true when any child's
        // drawTree returns true.
        if (isLaidOut() && this.focusIndex >= 0) {
            if (this.children == null || this.children.size() <= 0) {
                return false;
            }
            int childCount = this.children.size();
            boolean hasInvalidChild = false;
            int i = this.focusIndex;
            while (true) {
                if (i >= childCount) {
                    break;
                }
                UIControl ctrl = (UIControl) this.children.get(i);
                if (!ctrl.isVisible()) {
                    i++;
                } else if (ctrl.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                    canvas.save();
                    canvas.translate((float) (this.scrollX + ctrl.left), (float) (this.scrollY + ctrl.top));
                    if (ctrl.drawTree(canvas, null)) {
                        hasInvalidChild = true;
                    }
                    canvas.restore();
                    i++;
                } else if (ctrl.isOutside(-this.scrollX, -this.scrollY, this.width, this.height)) {
                    break;
                } else {
                    i++;
                }
            }
            return hasInvalidChild;
        }
        return false;
    }

    @Override
    public final void layoutChildren() {
        // Skipped until the control has a positive size, and markLaidOut is then not called
        // either.
        if (this.width > 0 && this.height > 0) {
            this.contentHeight = 0;
            this.focusIndex = -1;
            if (this.children != null && this.children.size() > 0) {
                int childCount = this.children.size();
                for (int i = 0; i < childCount; i++) {
                    UIControl ctrl = (UIControl) this.children.get(i);
                    if (ctrl.isVisible()) {
                        // Removed children are still laid out but take no space and are not
                        // repositioned.
                        if (!ctrl.removed) {
                            this.contentHeight += ctrl.topMargin;
                        }
                        if (ctrl.widthMode == -2) {
                            ctrl.setWidth((this.width - ctrl.leftMargin) - ctrl.rightMargin);
                        }
                        // Laid out before positioning so the getWidth and getHeight used below are
                        // current.
                        ctrl.layoutChildren();
                        if (!ctrl.removed) {
                            // gravity 2 or alignSelf 0 aligns to the left margin, gravity 3 to the
                            // right edge minus the right margin, and anything else centres
                            // horizontally.
                            if (this.gravity == 2 || ctrl.alignSelf == 0) {
                                ctrl.setPosition(ctrl.leftMargin, this.contentHeight);
                            } else if (this.gravity == 3) {
                                ctrl.setPosition((this.width - ctrl.rightMargin) - ctrl.getWidth(), this.contentHeight);
                            } else {
                                ctrl.setPosition((this.width - ctrl.getWidth()) / 2, this.contentHeight);
                            }
                            // With centerContent and a viewport taller than centerMinHeight, each
                            // child is centred vertically in the viewport instead of stacked.
                            if (this.centerContent && this.height > this.centerMinHeight) {
                                ctrl.setTop((this.height - ctrl.getHeight()) / 2);
                            }
                        }
                        if (this.focusIndex == -1 && ctrl.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            this.focusIndex = i;
                        }
                        if (!ctrl.removed) {
                            this.contentHeight += ctrl.getHeight() + ctrl.bottomMargin;
                        }
                    }
                }
                // If the content's end lies above the viewport bottom, scrollY is pulled to height
                // - contentHeight, capped at 0. Example: height 500, contentHeight 800 and scrollY
                // -400 give -300 with a focus adjustment of -100; contentHeight 300 gives 0.
                if (this.scrollY + this.contentHeight < this.height) {
                    int newScroll = this.height - this.contentHeight;
                    if (newScroll > 0) {
                        newScroll = 0;
                    }
                    adjustFocusIndex(this.scrollY - newScroll);
                    this.scrollY = newScroll;
                }
            }
            markLaidOut();
        }
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        // Shown only when content overflows, which also keeps the divisor height - contentHeight
        // non-zero.
        if (this.contentHeight > this.height) {
            int trackHeight = (this.height - this.scrollbarMarginTop) - this.scrollbarMarginBottom;
            // Thumb length is the visible fraction of the track: height 400, no margins and
            // contentHeight 1600 give 100. Then scrollY -600 over the range -1200 puts the top at
            // 300 * 0.5 = 150.
            int scrollbarHeight = (this.height * trackHeight) / this.contentHeight;
            int scrollbarTop = (((trackHeight - scrollbarHeight) * this.scrollY) / (this.height - this.contentHeight)) + this.scrollbarMarginTop;
            // In overscroll scrollY leaves its range, so the top is clamped into the track.
            if (scrollbarTop < this.scrollbarMarginTop) {
                scrollbarTop = this.scrollbarMarginTop;
            } else if (scrollbarTop > (this.height - scrollbarHeight) - this.scrollbarMarginBottom) {
                scrollbarTop = (this.height - scrollbarHeight) - this.scrollbarMarginBottom;
            }
            int scrollbarLeft = this.width - this.scrollbarWidth;
            this.scrollbarDrawable.setBounds(scrollbarLeft, scrollbarTop, this.scrollbarWidth + scrollbarLeft, scrollbarHeight + scrollbarTop);
            this.scrollbarDrawable.draw(canvas);
        }
        if (this.headerDrawable != null) {
            this.headerDrawable.setBounds(0, 0, this.width, this.headerDrawable.getIntrinsicHeight());
            this.headerDrawable.draw(canvas);
        }
        if (this.footerDrawable != null) {
            // The footer sits against the bottom edge at its intrinsic height.
            int footerBottom = this.height - this.footerDrawable.getIntrinsicHeight();
            this.footerDrawable.setBounds(0, footerBottom, this.width, this.footerDrawable.getIntrinsicHeight() + footerBottom);
            this.footerDrawable.draw(canvas);
        }
    }

    @Override
    public final void onAttached() {
        // Forwards onAttached to each child, then drops the list. Afterwards children is null,
        // which layout, drawing, hit testing and width measurement each check for.
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                ((UIControl) this.children.get(i)).onAttached();
            }
            this.children.clear();
            this.children = null;
        }
    }

    @Override
    public final int computeAvailableWidth() {
        // Widest visible child including its horizontal margins, each laid out first so its width
        // is current; 0 without children.
        if (this.children == null || this.children.size() <= 0) {
            return 0;
        }
        int childCount = this.children.size();
        int contentWidth = 0;
        for (int i = 0; i < childCount; i++) {
            UIControl ctrl = (UIControl) this.children.get(i);
            if (ctrl.isVisible()) {
                ctrl.layoutChildren();
                if (contentWidth < (ctrl.leftMargin + ctrl.getWidth()) + ctrl.rightMargin) {
                    contentWidth = (ctrl.leftMargin + ctrl.getWidth()) + ctrl.rightMargin;
                }
            }
        }
        return contentWidth;
    }

    @Override
    public final void onDetached() {
        // Clearing touchActive stops further moves from counting as a drag and stops leaving the
        // bounds from triggering onStart.
        this.touchActive = false;
        super.onDetached();
    }

    @Override
    public final void onFinished() {
        // Runs when the scroller's animation ends. Later non-user scrollBy calls clamp hard again,
        // touch disabled in onStart is restored, and the scrollbar fades after 500 ms unless a new
        // drag removes the message first.
        this.flinging = false;
        if (getDrawHandler() != null) {
            getDrawHandler().setTouchEnabled(true);
        }
        this.fadeHandler.sendEmptyMessageDelayed(FadeHandler.FADE_SCROLLBAR, 500);
    }

    @Override
    public final void requestLayout() {
        // A relayout also drops the active-touch state, as onDetached does.
        this.touchActive = false;
        super.requestLayout();
    }
}
