/*
 * Drives the web view's text-selection UI: a magnifier that shows a snapshot of the page while the
 * user drags, and a popup selection menu placed near the selected text. The engine calls these
 * methods as selection begins, changes, ends, scrolls or is cancelled. Each call changes the
 * visibility or AbsoluteLayout params of the two child views and then requests a layout so the
 * changes take effect. The selection rectangles saved by onSelectionChange are later used to place
 * the menu.
 */
package com.tencent.qube.webview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;

import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.webkit.SelectionInterface;

final class QubeSelectionHandler implements SelectionInterface {
    final QubeWebView webView;
    /**
     * The last selection rectangle and bounds passed to onSelectionChange. Both stay null until
     * the first change, and computePopupPosition falls back to (0, 0) while they are null.
     */
    private Rect selectionRect;
    private Rect selectionBounds;
    private Bitmap dragBitmap;

    QubeSelectionHandler(QubeWebView webView) {
        this.webView = webView;
        this.selectionRect = null;
        this.selectionBounds = null;
        this.dragBitmap = null;
    }

    /**
     * Places the menu centred horizontally between the selection's left edge and its bounds' right
     * edge, and 30 px above the selection's top when it fits there. Example: menu 200x60, start
     * (100, 400), end (300, 500) gives x = 200 - 100 = 100 and y = 400 - 60 - 30 = 310.
     */
    private Point computePopupPosition() {
        Point popupPosition;
        if (this.selectionRect == null) {
            popupPosition = new Point(0, 0);
        } else {
            int menuWidth = this.webView.selectMenu.getWidth();
            int menuHeight = this.webView.selectMenu.getHeight();
            Point startPoint = new Point(this.selectionRect.left, this.selectionRect.top);
            Point endPoint = new Point(this.selectionBounds.right, this.selectionBounds.bottom);
            popupPosition = new Point();
            popupPosition.x = (startPoint.x + endPoint.x) / 2 - (menuWidth / 2);
            popupPosition.y = startPoint.y - menuHeight - 30;
            // Clamps the menu horizontally: off the left edge it moves to x = 30, and past the
            // right edge it ends 30 px inside the view's width.
            if (popupPosition.x < 0) {
                popupPosition.x = 30;
            } else if (popupPosition.x + menuWidth > this.webView.getWidth()) {
                popupPosition.x = (this.webView.getWidth() - menuWidth) - 30;
            }
            // If the start is at least 91 px down the menu fits above the selection, and the y
            // computed above is kept.
            if (startPoint.y > menuHeight + 30) {
                LogUtil.init();
            } else {
                // When there is no room above, a selection taller than the menu plus 10 gets the
                // menu just inside its top. Example: menu 60 high, start.y 50, end.y 300: height
                // 250 > 70, so y = 55, and never less than 5.
                if (endPoint.y > menuHeight + 5) {
                    int height = endPoint.y - startPoint.y;
                    menuHeight += 10;
                    if (height > menuHeight) {
                        popupPosition.y = startPoint.y + 5;
                        if (popupPosition.y < 5) {
                            popupPosition.y = 5;
                        }
                        return popupPosition;
                    }
                }
                // Otherwise the menu goes 30 px below the bottom of the selection bounds.
                popupPosition.y = endPoint.y + 30;
            }
        }
        return popupPosition;
    }

    /**
     * Shows a page snapshot in the magnifier, centred on the source point, with the magnifier view
     * placed at the target point. The caller must request a layout for the new params to apply.
     */
    private void showDragImage(Point startPoint, Point endPoint) {
        // The bitmap is created at the view's current size in RGB_565 and reused on later calls
        // unless it was recycled.
        if (this.dragBitmap == null || this.dragBitmap.isRecycled()) {
            this.dragBitmap = Bitmap.createBitmap(this.webView.getWidth(), this.webView.getHeight(), Bitmap.Config.RGB_565);
        }
        this.webView.getAnimationBitmap(this.dragBitmap, 0);
        this.webView.magnifier.setSource(this.dragBitmap, startPoint);
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.webView.magnifier.getLayoutParams();
        params.x = endPoint.x;
        params.y = endPoint.y;
        params.height = this.webView.magnifier.magnifierHeight;
        params.width = this.webView.magnifier.magnifierWidth;
    }

    /**
     * Returns true when the touch point lies outside the menu's rectangle. Rect.contains includes
     * the left and top edges but excludes the right and bottom ones, so a touch exactly on the
     * right edge counts as outside.
     */
    @Override
    public final boolean aboutToLeaveSelection(int x, int y) {
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.webView.selectMenu.getLayoutParams();
        Rect menuRect = new Rect(params.x, params.y, params.x + this.webView.selectMenu.getWidth(), params.y + this.webView.selectMenu.getHeight());
        return !menuRect.contains(x, y);
    }

    @Override
    public final void getSelectionHelperRects(Rect startRect, Rect endRect) {
    }

    @Override
    public final SelectionInterface.ModifyPositionData modifySelectPosition(int x, int y, short direction) {
        return null;
    }

    @Override
    public final void onScrollWhenInSelectionMode() {
        // Visibility 8 is View.GONE. The menu is hidden and repositioned, and then the view leaves
        // selection mode.
        this.webView.selectMenu.setVisibility(8);
        Point position = computePopupPosition();
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.webView.selectMenu.getLayoutParams();
        params.x = position.x;
        params.y = position.y;
        this.webView.requestLayout();
        this.webView.leaveSelectionMode();
    }

    @Override
    public final void onSelectCancel() {
        this.webView.magnifier.setVisibility(8);
        // The magnifier is removed with GONE (8), but the menu only becomes INVISIBLE (4), so it
        // keeps its layout space.
        this.webView.selectMenu.setVisibility(4);
        this.webView.requestLayout();
    }

    @Override
    public final void onSelectionBegin(int x, int y) {
        this.webView.magnifier.setVisibility(0);
        this.webView.selectMenu.setVisibility(8);
        Point startPoint = new Point(x, y);
        // The magnifier is placed up and to the left of the touch point, by its own width and
        // height, so the finger does not cover it.
        Point endPoint = new Point(x - this.webView.magnifier.getWidth(), y - this.webView.magnifier.getHeight());
        showDragImage(startPoint, endPoint);
        this.webView.requestLayout();
    }

    @Override
    public final void onSelectionBeginFailed(int x, int y) {
        LogUtil.flush();
        this.webView.leaveSelectionMode();
    }

    /**
     * Saves the new rectangles for later menu placement. Handle 0 shows the magnifier at the
     * selection's left edge and handle 1 at the bounds' right edge. Any other handle value only
     * saves the rectangles and requests a layout.
     */
    @Override
    public final void onSelectionChange(Rect selectionRect, Rect selectionBounds, int x, int y, short handle) {
        boolean hasHandle = true;
        this.selectionRect = selectionRect;
        this.selectionBounds = selectionBounds;
        Point handlePoint = new Point();
        switch (handle) {
            case 0:
                handlePoint.x = this.selectionRect.left;
                // The vertical midpoint is rounded. Example: top 100, height 41 gives 41 / 2.0 =
                // 20.5, which rounds to 21, so y = 121.
                handlePoint.y = this.selectionRect.top + Math.round(this.selectionRect.height() / 2.0f);
                break;
            case 1:
                handlePoint.x = this.selectionBounds.right;
                handlePoint.y = this.selectionBounds.top + Math.round(this.selectionBounds.height() / 2.0f);
                break;
            default:
                hasHandle = false;
                break;
        }
        if (hasHandle) {
            showDragImage(handlePoint, new Point(x - this.webView.magnifier.getWidth(), y - this.webView.magnifier.getHeight()));
        }
        this.webView.requestLayout();
    }

    @Override
    public final void onSelectionDone() {
        this.webView.magnifier.setVisibility(8);
        // Visibility 0 is View.VISIBLE. The magnifier is hidden and the menu is shown at the
        // computed position.
        this.webView.selectMenu.setVisibility(0);
        Point position = computePopupPosition();
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.webView.selectMenu.getLayoutParams();
        params.x = position.x;
        params.y = position.y;
        this.webView.requestLayout();
    }
}
