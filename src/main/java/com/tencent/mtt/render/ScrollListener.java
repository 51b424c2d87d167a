/*
 * Receives scroll positions from FlingScroller and a call when scrolling finishes.
 */
package com.tencent.mtt.render;

public interface ScrollListener {
	public boolean onScroll(final int newX, final int newY, final int deltaX, final int deltaY);
	public void onFinished();
}
