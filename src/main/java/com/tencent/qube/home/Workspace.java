/*
 * Lays out CellLayout pages side by side, each as wide as the workspace, and scrolls between them
 * horizontally. Touch moves drag the scroll position; on release, a fling or the nearest page
 * picks a target, and snapToScreen animates to it through the Scroller and its
 * OvershootInterpolator. currentScreen, the page shown or being snapped to, is shared by layout,
 * snapping, adding and removing pages. A drag runs startDrag, then onDrop when dropped here, then
 * onDropCompleted, which shows the item again, prunes empty pages and saves positions through the
 * home manager.
 */
package com.tencent.qube.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.drag.DragController;
import com.tencent.qube.home.drag.DragSession;
import com.tencent.qube.home.drag.DragSource;
import com.tencent.qube.home.drag.DragSurface;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.home.ui.CellInfo;
import com.tencent.qube.home.ui.CellLayout;

/**
 * The home screen's pages of fast links: CellLayout pages side by side, swiped and snapped one
 * page at a time. Items are dragged from here and dropped back on it, on the delete zone or on the
 * modify zone; moved items are saved. The screen indicator and the background follow the scroll.
 */
public class Workspace extends ViewGroup implements DragSource, DragSession {
    /**
     * REST means no horizontal drag is in progress. SCROLLING means finger moves now scroll the
     * pages and are taken away from the items.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * A value in dp per second, scaled by screen density in the constructor; at density 2 a fling
     * must pass 1200 px/s to change page.
     */
    private static final int SNAP_VELOCITY = 600;

    private Home home;
    private DragController dragController;
    /**
     * Set when a snap starts, before its animation ends, so it already names the target page.
     */
    private int currentScreen;
    private Scroller scroller;
    /**
     * Shared with the scroller, so that snapToScreen can change the overshoot of each scroll
     * before starting it.
     */
    private OvershootInterpolator interpolator;
    /**
     * Obtained on the first tracked event and recycled on up or cancel, so each gesture starts
     * with fresh samples.
     */
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    /**
     * Moved forward on every scrolling move, so each move scrolls only by the distance since the
     * last one. lastMotionY is used only in the slop test.
     */
    private float lastMotionX;
    private float lastMotionY;
    private int touchSlop;
    private int maximumVelocity;
    private int snapVelocity;
    /**
     * Reset by every ACTION_DOWN seen in onInterceptTouchEvent; cleared once a horizontal scroll
     * starts or an empty cell is long-pressed.
     */
    private boolean allowLongPress = true;
    /**
     * Kept so that items added later in addItemAt get the same listener.
     */
    private View.OnLongClickListener longClickListener;
    /**
     * The cell of the item being dragged, while a drag is on.
     */
    public CellInfo dragState;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.interpolator = new OvershootInterpolator();
        this.scroller = new Scroller(context, this.interpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // For example, 600 at density 1.5 gives 900 px/s.
        this.snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /**
     * Given on to every page and item, now and when they are added.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
        // Every child is cast to CellLayout; the listener goes to each page and to each item on
        // it.
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            page.setOnLongClickListener(listener);
            for (int j = 0; j < page.getChildCount(); j++)
                page.getChildAt(j).setOnLongClickListener(listener);
        }
    }

    /**
     * Adds pages through the home (up to its limit) until screen exists.
     */
    public void addItemAt(View view, int cellX, int cellY, int screen) {
        // Page creation stops once Home counts 9 screens, even if screen is larger; the next line
        // then falls back to the last page. For example, screen 12 with 9 pages puts the item on
        // page 8.
        while (getChildCount() <= screen && this.home.screenCount < 9)
            this.home.addScreen();
        CellLayout page = (CellLayout) getChildAt(Math.min(screen, getChildCount() - 1));
        page.addView(view, new CellLayout.LayoutParams(cellX, cellY));
        view.setOnLongClickListener(this.longClickListener);
    }

    /**
     * A link added later: it goes in, and its page is the one shown.
     */
    public void addNewItemAt(View view, int cellX, int cellY, int screen) {
        addItemAt(view, cellX, cellY, screen);
        // Clamped the same way as the page the item went to. scrollTo jumps straight to that page,
        // with no animation.
        this.currentScreen = Math.min(screen, getChildCount() - 1);
        scrollTo(this.currentScreen * getWidth(), 0);
    }

    /**
     * Makes sure every page up to the highest one stored exists, and at least one.
     */
    public void finishLoading() {
        int maxScreen = EngineManager.getInstance().getHomeManager().getMaxCellIndex();
        // For example, a stored maximum of 2 leads to 3 pages. The second condition gives an empty
        // workspace one page, and all of this stays within Home's limit of 9.
        while ((getChildCount() <= maxScreen || getChildCount() == 0) && this.home.screenCount < 9)
            this.home.addScreen();
    }

    /**
     * {cellX, cellY, screen} of the first free cell; a page after the last when all are full.
     */
    public int[] getGridSize() {
        // findVacantCell writes the free cell's x and y into this array when it returns true.
        int[] cell = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            if (((CellLayout) getChildAt(i)).findVacantCell(cell))
                return new int[] {cell[0], cell[1], i};
        }
        // This index is one past the last page; addItemAt adds that page if Home is still under
        // its limit.
        return new int[] {0, 0, getChildCount()};
    }

    public boolean allowLongPress() {
        // A long press counts only when no scroll is in progress or animating, so a finger resting
        // on a moving page does not start a drag.
        return this.allowLongPress && this.touchState == TOUCH_STATE_REST && this.scroller.isFinished();
    }

    /**
     * A long press on a free cell: no other long press until the next touch.
     */
    public void handleEmptyLongPress() {
        this.allowLongPress = false;
    }

    public void startDrag(CellInfo cellInfo) {
        View view = cellInfo.cell;
        // onDrop and onDropCompleted read dragState, so this method must run before them. The
        // view's tag goes to the controller as the drag info.
        this.dragState = cellInfo;
        this.dragController.startDrag(view, this, view.getTag());
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page gets exactly the workspace's size, which onLayout relies on to place page i
        // at i times the width.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Page i spans i*width to (i+1)*width; with width 480, page 2 covers 960 to 1440, so
        // showing page n means scrollX = n*width.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        // A change in width moves every page, so the scroll is set again to keep the current page
        // in view.
        if (changed)
            scrollTo(this.currentScreen * width, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's next position and asks for another redraw, until the
        // animation ends.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs for finger drags and for animation frames alike, so the indicator and the
        // background follow every step.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.home != null) {
            if (this.home.indicator != null)
                this.home.indicator.invalidate();
            if (this.home.bgMoveView != null) {
                this.home.bgMoveView.needsRecenter = true;
                this.home.bgMoveView.invalidate();
            }
        }
    }

    /**
     * Scrolls to a page; after a swipe the overshoot shrinks with the pages passed, other moves
     * do not overshoot.
     */
    void snapToScreen(int whichScreen, boolean swiped) {
        // Clamps the target to an existing page; for example, -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // The factor is the number of pages between the target and the page shown before; a swipe
        // that snaps back to the same page passes 0.
        if (swiped)
            this.interpolator.setFactor(Math.abs(whichScreen - this.currentScreen));
        else
            this.interpolator.reset();
        // The indicator flashes only when the page actually changes.
        if (whichScreen != this.currentScreen && this.home != null)
            this.home.flashScreenIndicator();
        this.currentScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is 300 ms plus 200 ms per page width of travel. With width 480, scrollX 600
        // and target page 2, delta is 360 and the duration is 300 + 360*200/480 = 450 ms.
        // Math.max(1, ...) avoids dividing by zero before layout.
        this.scroller.startScroll(getScrollX(), 0, delta, 0, 300 + Math.abs(delta) * 200 / Math.max(1, getWidth()));
        invalidate();
    }

    @Override
    public void scrollLeft() {
        // Does nothing on the first page; scrollRight likewise does nothing on the last.
        if (this.currentScreen > 0)
            snapToScreen(this.currentScreen - 1, false);
    }

    @Override
    public void scrollRight() {
        if (this.currentScreen < getChildCount() - 1)
            snapToScreen(this.currentScreen + 1, false);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Focus moving left or right with no view on that side changes the page and consumes the
        // move; any other direction goes to ViewGroup.
        if (direction == View.FOCUS_LEFT && this.currentScreen > 0) {
            scrollLeft();
            return true;
        }
        if (direction == View.FOCUS_RIGHT && this.currentScreen < getChildCount() - 1) {
            scrollRight();
            return true;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Once scrolling, a move is claimed at once, without adding it to the velocity tracker
        // here.
        if (action == MotionEvent.ACTION_MOVE && this.touchState != TOUCH_STATE_REST)
            return true;
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastMotionX = ev.getX();
                this.lastMotionY = ev.getY();
                this.allowLongPress = true;
                // A touch that lands while a snap is still animating starts in the scrolling
                // state, so it catches the pages instead of pressing an item.
                this.touchState = this.scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartScroll(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        // Returning true takes the gesture from the items, and from then on onTouchEvent receives
        // it.
        return this.touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.scroller.isFinished())
                    this.scroller.abortAnimation();
                this.lastMotionX = x;
                this.lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchState == TOUCH_STATE_SCROLLING) {
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    // The scroll is clamped to 0..(pages-1)*width, and a finger moving left
                    // increases scrollX; for example, lastMotionX 300 and x 280 scroll 20 px to
                    // the right.
                    int scrollX = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (this.lastMotionX - x)));
                    this.lastMotionX = x;
                    scrollTo(scrollX, 0);
                } else {
                    checkStartScroll(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.touchState == TOUCH_STATE_SCROLLING) {
                    // Units of 1000 give pixels per second, capped at the system's maximum fling
                    // speed.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maximumVelocity);
                    int velocityX = (int) this.velocityTracker.getXVelocity();
                    // Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480
                    // = 1.
                    int whichScreen = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                    // A fast fling overrides the nearest page and moves one page from
                    // currentScreen. A positive velocity means the finger went right, which goes
                    // to the previous page.
                    if (velocityX > this.snapVelocity && this.currentScreen > 0)
                        whichScreen = this.currentScreen - 1;
                    else if (velocityX < -this.snapVelocity && this.currentScreen < getChildCount() - 1)
                        whichScreen = this.currentScreen + 1;
                    snapToScreen(whichScreen, true);
                }
                this.touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.touchState == TOUCH_STATE_SCROLLING)
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()), true);
                this.touchState = TOUCH_STATE_REST;
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void checkStartScroll(MotionEvent ev) {
        int xDiff = (int) Math.abs(ev.getX() - this.lastMotionX);
        int yDiff = (int) Math.abs(ev.getY() - this.lastMotionY);
        // Scrolling starts only when the horizontal move passes the touch slop and is larger than
        // the vertical one. lastMotionX is reset so that the first scroll step does not jump by
        // the slop.
        if (xDiff > this.touchSlop && xDiff > yDiff) {
            this.touchState = TOUCH_STATE_SCROLLING;
            this.lastMotionX = ev.getX();
            this.allowLongPress = false;
            if (this.home != null)
                this.home.flashScreenIndicator();
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    public boolean acceptDrop() {
        return true;
    }

    /**
     * Puts the dragged item in the free cell nearest to where its centre was dropped, on the page
     * under the drop point; on a full page it stays where it was. onDropCompleted saves it.
     */
    @Override
    public void onDrop(DragSession dragSession, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        View view = this.dragState.cell;
        // x is in view coordinates, so scrollX is added to get content coordinates; with width
        // 480, scrollX 480 and x 100, this gives 580/480 = page 1.
        int index = Math.max(0, Math.min(getChildCount() - 1, (x + getScrollX()) / Math.max(1, getWidth())));
        CellLayout page = (CellLayout) getChildAt(index);
        int[] cell = new int[2];
        // The point tested is the dragged view's centre in page coordinates: the drop point, minus
        // the touch offset inside the view, plus half the view's size. pointToCell writes the cell
        // there into cell.
        page.pointToCell(x + getScrollX() - page.getLeft() - xOffset + view.getWidth() / 2,
                y - page.getTop() - yOffset + view.getHeight() / 2, cell);
        // The nearest free cell is written into the same array. If there is none, the layout
        // params stay as they were and the view stays on its source page.
        if (page.findNearestVacantCell(cell[0], cell[1], view, cell)) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            lp.cellX = cell[0];
            lp.cellY = cell[1];
            // dragState.screen is the index of the page the item was dragged from. A move to
            // another page re-parents the view with its updated params.
            CellLayout from = (CellLayout) getChildAt(this.dragState.screen);
            if (from != page) {
                from.removeView(view);
                page.addView(view, lp);
            } else {
                // On the same page only the cell coordinates changed, so a new layout is enough to
                // move the view.
                view.requestLayout();
            }
        }
    }

    @Override
    public void onDragEnter(DragSurface dragSurface, Object dragInfo) {
    }

    @Override
    public void onDragLeave(DragSurface dragSurface, Object dragInfo) {
    }

    /**
     * Shows the dragged item again and takes away the pages left empty (the one Home added for
     * the drag, or the one it was taken from); the pages after them are saved at their new
     * index, and an item dropped here at its place.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
        View view = this.dragState.cell;
        // Shown again whether or not the drop succeeded. The view is kept in a local because
        // dragState is cleared next.
        view.setVisibility(View.VISIBLE);
        this.dragState = null;
        int first = -1;
        // Walks backwards so that removing a page does not shift the indices still to be checked,
        // and stops at one page so that one always remains. currentScreen drops by one when a page
        // before it goes, so the same page stays shown.
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            if (((CellLayout) getChildAt(i)).getChildCount() == 0) {
                removeViewAt(i);
                this.home.screenCount--;
                if (i < this.currentScreen)
                    this.currentScreen--;
                // Ends as the lowest removed index; the pages from there on have moved, so they
                // are saved again below.
                first = i;
            }
        }
        if (first != -1) {
            // Needed when the page shown was the last one and was removed.
            this.currentScreen = Math.min(this.currentScreen, getChildCount() - 1);
            scrollTo(this.currentScreen * getWidth(), 0);
            for (int i = first; i < getChildCount(); i++)
                saveScreen(i);
        }
        // Only a successful drop on this workspace passes the view and the index of its page to
        // LayoutSaveThread.
        if (target == this && success)
            new LayoutSaveThread(this, view, indexOfChild((View) view.getParent())).start();
    }

    /**
     * Saves the place of every item on a page; run on the UI thread, where the pages change.
     */
    void saveScreen(int index) {
        CellLayout page = (CellLayout) getChildAt(index);
        for (int i = 0; i < page.getChildCount(); i++) {
            View view = page.getChildAt(i);
            // Each child's tag is cast to BookmarkItem. Its screen is updated in memory and stored
            // with its cell coordinates.
            BookmarkItem item = (BookmarkItem) view.getTag();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            item.screen = index;
            EngineManager.getInstance().getHomeManager().saveLayout(item.id, index, lp.cellX, lp.cellY);
        }
    }
}
