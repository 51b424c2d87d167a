package com.tencent.qube.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One workspace page: a grid of COLUMNS x ROWS cells, each child centred in the cell its
 * LayoutParams name. A touch down tags the page with the CellInfo of the touched cell.
 */
public class CellLayout extends ViewGroup {
    /**
     * A page holds 4 x 4 = 16 cells.
     */
    public static final int COLUMNS = 4;
    public static final int ROWS = 4;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With AT_MOST, children wrap their content but never measure larger than a cell. Example:
        // 480 px wide gives cells of at most 120 px.
        int cellWidth = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.AT_MOST);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(cellWidth, cellHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division leaves any remainder unused at the right and bottom. Example: 483/4 is
        // 120, leaving 3 px.
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = lp.cellX * cellWidth + (cellWidth - child.getMeasuredWidth()) / 2;
            int y = lp.cellY * cellHeight + (cellHeight - child.getMeasuredHeight()) / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only tags the page on a down and never intercepts, so children still get every touch.
        // Each down replaces the tag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            CellInfo info = new CellInfo();
            int[] cell = new int[2];
            pointToCell((int) ev.getX(), (int) ev.getY(), cell);
            info.cellX = cell[0];
            info.cellY = cell[1];
            info.cell = cellView(cell[0], cell[1]);
            info.valid = info.cell == null;
            // The parent must be a ViewGroup.
            info.screen = ((ViewGroup) getParent()).indexOfChild(this);
            setTag(info);
        }
        return false;
    }

    /**
     * Puts the cell that holds the point (x, y) of this page into cell.
     */
    public void pointToCell(int x, int y, int[] cell) {
        // Math.max(1, ...) avoids division by zero before layout. Points outside the page clamp to
        // the edge cells. Example: width 480 and x 250 give 250*4/480 = column 2.
        cell[0] = Math.max(0, Math.min(COLUMNS - 1, x * COLUMNS / Math.max(1, getWidth())));
        cell[1] = Math.max(0, Math.min(ROWS - 1, y * ROWS / Math.max(1, getHeight())));
    }

    /**
     * The child in the cell, or null.
     */
    public View cellView(int cellX, int cellY) {
        // If two children share a cell, the first one added is returned.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY)
                return getChildAt(i);
        }
        return null;
    }

    /**
     * Puts the first free cell, row by row, into cell; false when the page is full.
     */
    public boolean findVacantCell(int[] cell) {
        // Rows are filled from the top, left to right.
        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                if (cellView(x, y) == null) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts the free cell nearest to (cellX, cellY) into cell, counting the cell of ignore as free;
     * false when there is none.
     */
    public boolean findNearestVacantCell(int cellX, int cellY, View ignore, int[] cell) {
        // Squared distance. A strict < keeps the first cell in row order when distances tie.
        int best = Integer.MAX_VALUE;
        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLUMNS; x++) {
                View view = cellView(x, y);
                int distance = (x - cellX) * (x - cellX) + (y - cellY) * (y - cellY);
                // ignore lets the view being moved count its own cell as free.
                if ((view == null || view == ignore) && distance < best) {
                    best = distance;
                    cell[0] = x;
                    cell[1] = y;
                }
            }
        }
        return best != Integer.MAX_VALUE;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes addView swap foreign params for generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The given params are dropped, so such a child lands in cell (0, 0).
        return new LayoutParams(0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;

        public LayoutParams(int cellX, int cellY) {
            // WRAP_CONTENT is set here, but onMeasure always measures against the cell size
            // instead.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
