/*
 * A horizontal pager that lays childViews out as pages of columns and scrolls them by changing
 * scrollX, which is negative for later pages: page n sits at scrollX = -n*width. findTouchTarget
 * routes touches. Outside the bounds it aborts any drag. Inside, it offers the event to children
 * first; otherwise it tracks down, move and up to start a horizontal drag once the finger passes
 * the touch slop, follows the finger, and on release calls finishDrag to pick a page.
 * animateToPage drives the FlingScroller, whose onScroll steps call scrollBy. onFinished records
 * the page and notifies offsetListener. childViews are kept apart from the inherited children:
 * they are drawn shifted by scrollX, while children stay fixed.
 */
package com.tencent.mtt.controls;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Vector;

import com.tencent.mtt.render.FlingScroller;
import com.tencent.mtt.render.RenderTarget;
import com.tencent.mtt.render.ScrollListener;

public class SwipePager extends UIControl implements ScrollListener, OffsetListener
{
	/**
	 * In pixels per second, because finishDrag computes velocity over 1000 ms.
	 */
	protected static final int MIN_PAGE_VELOCITY = 600;
	protected VelocityTracker velocityTracker;
	protected byte dragState; // 0 = non-drag, 1 = drag
	protected float downX, downY;
	protected FlingScroller scroller;
	/**
	 * Multiplied by the distance in pixels to give the duration passed to startScroll. For
	 * example, 0.5 over 320 px gives 160.
	 */
	protected float scrollRatio = 0.5f;
	protected OffsetListener offsetListener;
	public int columnCount;
	public int pageCount;
	private boolean scaleToFit = false;
	protected PageListener pageListener;
	protected int padLeft = 0, padTop = 0, padRight = 0, padBottom = 0;
	public int pageIndex;
	protected boolean touchActive = false;
	protected Vector childViews;
	protected int touchSlop;
	/**
	 * Width of one column. 0 is replaced by the full width, meaning one cell per page.
	 */
	protected int cellWidth;
	protected RenderTarget host;

	public SwipePager(RenderTarget renderTarget)
	{
		host = renderTarget;
		// The host must be a View: both the scroller and the touch slop are built from it.
		scroller = new FlingScroller((View)host);
		ViewConfiguration configuration = ViewConfiguration.get(((View)host).getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public final void onFinished()
	{
		// The page is derived from the final scrollX first. Then positions are reset and touch,
		// which animateToPage disabled, is re-enabled before the listener is told.
		updatePageIndex(scrollX);
		resetCachedPosition();
		getDrawHandler().setTouchEnabled(true);
		if (offsetListener != null)
			offsetListener.syncPageIndex();
	}

	@Override
	public final void requestLayout()
	{
		// Clearing touchActive makes later move events of the current gesture stop paging.
		touchActive = false;
		super.requestLayout();
	}

	@Override
	public final void updateAnimation()
	{
		super.updateAnimation();
		if ((childViews != null) && (childViews.size() > 0))
			for (int i = 0; i < childViews.size(); i++)
				((UIControl)childViews.get(i)).updateAnimation();
	}

	public void animateToPage(int pageIndex, float fTime)
	{
		if ((pageIndex >= 0) && (pageIndex <= pageCount)) {
			// Target offset relative to now. Example: width 320, at page 1 (scrollX -320), going
			// to page 2 gives 320 - 640 = -320, and with ratio 0.5 the duration is 160.
			int i = -scrollX - width * pageIndex;
			// Touch stays disabled until onFinished re-enables it.
			getDrawHandler().setTouchEnabled(false);
			scroller.clearMode();
			scroller.acquire(this, (byte)1);
			scroller.setBounds(scrollX, width, pageCount * width);
			scroller.startScroll(-scrollX, i, (int)(fTime * Math.abs(i)), (byte)1);
		}
	}

	@Override
	public final void onAttached()
	{
		if (childViews != null)
			childViews.clear();
		if (children != null)
			children.clear();
	}

	public void setCurrentPage(int pageIndex)
	{
		// Jumps without animation. For example, page 2 at width 320 gives scrollX -640. width must
		// be non-zero.
		scrollX = -pageIndex * width;
		this.pageIndex = (-scrollX / width);
	}

	@Override
	public void dispatchRefresh()
	{
        super.dispatchRefresh();
		if ((childViews != null) && (childViews.size() > 0))
			for (int i = 0; i < childViews.size(); i++)
				((UIControl)childViews.get(i)).dispatchRefresh();
        // scrollX is rebuilt from pageIndex, so a new width keeps the same page on screen.
        scrollX = -pageIndex * width;
	}

	@Override
	public void layoutChildren()
	{
	    // Nothing is laid out until the view has a size, which also keeps the divisions below from
	    // dividing by zero.
	    if (width <= 0 || height <= 0)
	        return;
		if (cellWidth == 0)
			cellWidth = width;
		columnCount = (width / cellWidth);
		if (columnCount == 0)
			columnCount = 1;
		if (childViews == null) {
		    super.layoutChildren();
			return;
		}
		int numChild = childViews.size();
		if (numChild == 0)
		    return;
		for (int i=0; i<numChild; i++) {
			UIControl view = (UIControl)childViews.get(i);
			// A child whose width mode is -2 takes the full width and turns cellWidth into one
			// cell per page, so columnCount is worked out again below.
			if (view.widthMode == -2) {
				view.setWidth(width);
				cellWidth = width;
			}
			if (view.heightMode == -2)
				view.setHeight(height);
		}
		columnCount = (width / cellWidth);
		if (columnCount == 0)
			columnCount = 1;
		// Leftover width is spread as equal gaps. Example: width 320 and cellWidth 100 give 3
		// columns and xGap 6. Child 4 is then on page 1, column 1, at x = 320 + 6 + 106 = 432.
		int xGap = (width % cellWidth) / columnCount;
		for (int i=0; i<numChild; i++) {
			UIControl view = (UIControl)childViews.get(i);
			// A removed child keeps its old position but is still laid out.
			if (!view.removed)
				view.setPosition((i / columnCount) * width + xGap + (i % columnCount) * (cellWidth + xGap),
						view.topMargin);
			view.layoutChildren();
		}
		// Rounded up: 7 children in 3 columns make 3 pages.
		pageCount = (numChild / columnCount);
		if (numChild % columnCount != 0)
			pageCount++;
        super.layoutChildren();
	}

	public final void scrollToPrevPage() {
		// From page 0 this requests page -1, which animateToPage ignores.
		animateToPage(pageIndex - 1, scrollRatio);
	}

	public final void scrollToPage(int pageIndex) {
		animateToPage(pageIndex, scrollRatio);
	}

	@Override
	public final void setDrawHandler(RenderTarget drawHandler)
	{
		super.setDrawHandler(drawHandler);
		if ((childViews != null) && (childViews.size() > 0)) {
			for (int i=0; i<childViews.size(); i++) {
				((UIControl)childViews.get(i)).setDrawHandler(drawHandler);
			}
		}
	}

	@Override
	public final void onOffsetChanged(int offset) {
	    updatePageIndex(offset);
	}

	protected void updatePageIndex(int offset) {
	    // Example: offset -500 at width 320 gives 1, because division truncates. width must be
	    // non-zero.
	    pageIndex = (-offset / width);
	}

	@Override
	public final void resetCachedPosition() {
        super.resetCachedPosition();
        if (childViews != null) {
            int size = childViews.size();
            for (int i=0; i<size; i++) {
                ((UIControl)childViews.get(i)).resetCachedPosition();
            }
        }
	}

	@Override
	public final void syncPageIndex() {
	    updatePageIndex(scrollX);
	}

	public final void addChildView(UIControl view) {
		if (childViews == null)
			childViews = new Vector();
		// The child takes this pager's current draw handler and parent; later calls to
		// setDrawHandler pass it down again.
		view.setDrawHandler(getDrawHandler());
		view.parent = this;
		childViews.add(view);
	}

	public final Vector getChildViews() {
	    return childViews;
	}

	@Override
	public final boolean onScroll(int finalX, int finalY, int startX, int startY)
	{
		// Scroller steps move the content only when there is more than one page.
		if (pageCount * width > width) {
			scrollBy(finalX - startX, false);
			return true;
		}
		return false;
	}

	@Override
	public final void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		if ((childViews != null) && (childViews.size() > 0)) {
			for (int i=0; i<childViews.size(); i++) {
				((UIControl)childViews.get(i)).setVisible(isVisible);
			}
		}
	}

	public final void scrollBy(int offsetX, boolean adjust)
	{
		if (Math.abs(offsetX) > 0) {
			// Past the first page (scrollX > 0) or past the last one, a drag moves at half speed,
			// so an offset of 10 moves 5.
			if (adjust && ((scrollX > 0) || (scrollX < -(pageCount - 1) * width)))
				scrollX -= offsetX / 2;
			else
				scrollX -= offsetX;
			if (scaleToFit && (bitmap != null)) {
				int i = bitmap.getWidth() < width ? width : bitmap.getWidth();
				bitmapLeft = 0;
				if (bitmap.getWidth() > width) {
					bitmapLeft = (int)((float)scrollX * (bitmap.getWidth() - width) / ((float)(pageCount - 1) * width));
					if (bitmapLeft > 0)
						bitmapLeft = 0;
					else if (bitmapLeft < width - bitmap.getWidth())
						bitmapLeft = width - bitmap.getWidth();
				}
			}
			// The redraw area is in absolute coordinates and includes the pad margins around the
			// widget.
			int i = getAbsoluteX() - padLeft;
			int j = getAbsoluteY() - padTop;
			bounds.set(i, j, i + width + padLeft + padRight, j + height + padTop + padBottom);
			redraw(bounds);
		}
	}

	@Override
	public final UIControl findTouchTarget(MotionEvent motionEvent, int touchX, int touchY)
	{
	    if (touchX < left || touchX > (left+width) || touchY < top || touchY > (top+height)) {
	        // Leaving the bounds ends the gesture. A live drag is snapped to a page while the
	        // velocity tracker still exists, and only then is the tracker recycled.
	        if (touchActive) {
	            touchActive = false;
	            scroller.clearMode();
	            if (dragState == 1) {
	                finishDrag();
	                dragState = 0;
	                if (velocityTracker != null) {
	                    velocityTracker.recycle();
	                    velocityTracker = null;
	                }
	            }
	        }
            // Targets are still searched, with x shifted by the scroll position.
            UIControl target = super.findTouchTarget(motionEvent, touchX-scrollX, touchY);
            if (target != null)
                return target;
            if (childViews != null && childViews.size() > 0) {
                for (int i=childViews.size()-1; i>=0; i--) {
                    UIControl aView = (UIControl)childViews.get(i);
                    if (aView.isVisible() && aView.intersects(-scrollX, -scrollY, width, height)) {
                        target = aView.findTouchTarget(motionEvent, touchX-scrollX-left, touchY-top);
                        if (target != null)
                            return target;
                    }
                }
            }
            return null;
	    }
	    boolean bHandled = false;
		// While not dragging, children get the event first; on ACTION_DOWN only those containing
		// the point do. A child containing the point marks the event handled, so this pager does
		// not track it.
		if (dragState == 0 && children != null && children.size() > 0) {
		    for (int i=children.size()-1; i>=0; i--) {
		        UIControl child = (UIControl)children.get(i);
		        if (!child.isVisible())
		            continue;
		        int nx = touchX - left;
		        int ny = touchY - top;
		        if (child.intersects(-scrollX, -scrollY, width, height) &&
		                (motionEvent.getAction() != MotionEvent.ACTION_DOWN || child.contains(nx, ny))) {
		            UIControl subchild = child.findTouchTarget(motionEvent, nx, ny);
		            if (subchild != null)
		                return subchild;
		            if (child.contains(nx, ny))
		                bHandled = true;
                }
		    }
		}
		if (!bHandled) {
			// The tracker is created on demand, fed every unhandled event, and recycled on up, on
			// cancel, or when the touch leaves.
			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(motionEvent);
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = motionEvent.getX();
					downY = motionEvent.getY();
					touchActive = true;
					dragState = 0;
					scroller.clearMode();
                    break;
				case MotionEvent.ACTION_MOVE:
                    // No paging with a single page, or when no down event started the gesture
                    // here.
                    if (pageCount <= 1 || !touchActive)
                        break;
					if (dragState == 0) {
					    float dx = Math.abs(motionEvent.getX() - downX);
						float dy = Math.abs(motionEvent.getY() - downY);
						// A drag needs horizontal movement beyond the slop that also beats
						// vertical movement, plus the scroller. Child views are detached and the
						// host's pressed state is cleared. downX is reset so the first scroll step
						// is measured from this point.
						if (Math.abs(motionEvent.getX() - downX) > touchSlop) {
						    if (dx > dy) {
						        if (scroller.acquire(this, (byte)1)) {
						            if (childViews != null) {
						                int count=0;
						                while (count < childViews.size()) {
				                            ((UIControl)childViews.elementAt(count++)).onDetached();
						                }
						            }
						            downX = motionEvent.getX();
						            dragState = 1;
						            host.clearPressed();
									return this;
								}
						    }
					    }
					} else if (dragState == 1) {
						// Movement since the last event. A finger moving left by 10 gives 10,
						// which lowers scrollX by 10, toward later pages.
						int offset = (int)(downX - motionEvent.getX());
						if (Math.abs(offset) > 0) {
							scrollBy(offset, true);
							downX = motionEvent.getX();
							return this;
						}
					}
                    break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Releasing or cancelling during a drag snaps to a page.
					if (dragState == 1) {
						scroller.clearMode();
						finishDrag();
					}
					touchActive = false;
					dragState = 0;
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
                    break;
                default:
                    break;
			}
		}
		// While not dragging, child views also get the event, with coordinates shifted by the
		// scroll and made relative to this pager.
		if (dragState == 0 && childViews != null && childViews.size() > 0) {
            for (int i=childViews.size()-1; i>=0; i--) {
                UIControl aView = (UIControl)childViews.get(i);
                if (aView.isVisible() && aView.intersects(-scrollX, -scrollY, width, height)) {
                    UIControl target = aView.findTouchTarget(motionEvent, touchX-scrollX-left, touchY-top);
                    if (target != null)
                        return target;
                }
            }
		}
		return null;
	}

	@Override
	protected boolean drawChildren(Canvas canvas, Rect rect) {
		boolean bHandled = false;
		if ((childViews != null) && (childViews.size() > 0)) {
			for (int i=0; i<childViews.size(); i++) {
				UIControl aView = (UIControl)childViews.get(i);
				// childViews are drawn whenever they intersect the scrolled viewport, without an
				// isVisible check. The children below are drawn unscrolled and only when visible.
				if (aView.intersects(-scrollX, -scrollY, width, height)) {
					canvas.save();
					canvas.translate(scrollX + aView.left, scrollY + aView.top);
					if (aView.drawTree(canvas, rect))
						bHandled = true;
					canvas.restore();
				}
			}
		}
		if (children != null && children.size() > 0){
			int count = children.size();
			for (int index = 0; index < count; index++) {
				UIControl aView = (UIControl)children.get(index);
				if (aView.isVisible() && aView.intersects(0, 0, width, height)) {
					canvas.save();
					canvas.translate(aView.left, aView.top);
					if (aView.drawTree(canvas, rect))
						bHandled = true;
					canvas.restore();
				}
			}
		}
		return bHandled;
	}

	protected void finishDrag() {
		VelocityTracker velocityTracker = this.velocityTracker;
		// Units are pixels per second. Negative means the finger moved left.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int)velocityTracker.getXVelocity();
		// newIndex is the page at the left edge, and paddingX is how far the view has scrolled
		// past that page's start.
		int paddingX = Math.abs(scrollX) % width;
		scroller.setBounds(scrollX, width, pageCount * width);
		int newIndex = Math.abs(scrollX) / width;
		// Past either end, the view snaps to the first or last page.
		if (scrollX >= 0) {
		    animateToPage(0, scrollRatio);
		    newIndex = 0;
		} else if (scrollX <= -(pageCount - 1) * width) {
		    newIndex = pageCount - 1;
		    animateToPage(newIndex, scrollRatio);
		} else {
            // Example: width 320 and scrollX -400 give newIndex 1 and paddingX 80. A velocity of
            // -700 moves to page 2, while -100 stays on page 1.
            if (velocity < 0) {
                if (newIndex < pageCount) {
                    if (velocity < -MIN_PAGE_VELOCITY || paddingX > width / 2)
                        newIndex++;
                    animateToPage(newIndex, scrollRatio);
                }
            } else {
                // With a velocity of 0 or more, the view advances only when slow and at least
                // halfway in. Example: paddingX 180 at velocity 200 goes to page 2, but at 800 it
                // stays on page 1.
                if (newIndex >= 0) {
                    if (velocity <= MIN_PAGE_VELOCITY && paddingX >= width / 2)
                        newIndex++;
                    animateToPage(newIndex, scrollRatio);
                }
            }
		}
		// The listener gets the target offset at once, before the animation ends; onFinished syncs
		// it again afterwards.
		if (offsetListener != null)
		    offsetListener.onOffsetChanged(-newIndex * width);
	}

	@Override
	public final void onDetached() {
		// Clearing touchActive stops later move events from paging.
		touchActive = false;
		super.onDetached();
	}
}
