/*
 * Drives a view's scrolling with an Android Scroller, posting itself to the view each frame and
 * reporting positions to a ScrollListener. startScroll runs a timed scroll that reports per-frame
 * deltas; fling runs a velocity-based scroll whose positions are clamped to the bounds from
 * setBounds. The mode field acts as a lock: acquire installs a listener only while the mode is
 * none, and finishScroll or clearMode release it.
 */
package com.tencent.mtt.render;

import android.view.View;
import android.widget.Scroller;

public final class FlingScroller implements Runnable {
	//////////////////////////////////////////////////////////////////
	//////////////////////////私有属性//////////////////////////////
	////////////////////////////////////////////////////////////////
	/** 滚动计算器 **/
	public Scroller scroller;
	/** 滚动回调实例 **/
	private ScrollListener listener;
	/** 绑定的视图实例 **/
	private View view;
	/** 是否正在滚动中(执行startScroll) **/
	private boolean scrolling = false;
	/**
	 * 当起滚动模式, MODE_NONE = 0;<br>
	 * MODE_HORIZONTAL = 1;<br>
	 * MODE_VERTICAL = 2;<br>
	 * <b>注意:</b>每一次滚动事件完成以后都必须要对该模式进行清零操作
	 */
	private byte mode = FlingScroller.MODE_NONE;

	/** 最后一次定位 **/
	private int lastPosition;
	/** 当前偏移量 **/
	private int offset;
	/** 显示区 **/
	private int viewSize;
	/** 滚动区间 **/
	private int scrollRange;
	/** 滚动逻辑动画自定义计算法 */
	private OvershootInterpolator interpolator;
	/** 是否停止了滚动 */
	private boolean stopped;

	//////////////////////////////////////////////////////////////////
	//////////////////////////公开属性//////////////////////////////
	////////////////////////////////////////////////////////////////
	/** 没有模式 **/
	public static final byte MODE_NONE = 0;
	/** 水平滚动 **/
	public static final byte MODE_HORIZONTAL = 1;
	/** 垂直滚动 **/
	public static final byte MODE_VERTICAL = 2;

	public FlingScroller(android.view.View v) {
		view = v;
		// 滚动计算逻辑
		interpolator = new OvershootInterpolator(this);
		// Scroller applies this interpolator to timed scrolls started with startScroll.
		scroller = new Scroller(v.getContext(), interpolator);
	}

	private void dispatchScroll(int newX, int newY, int incrX, int incrY) {
		if (mode == MODE_HORIZONTAL) {
			// offset is stored negated, so a new position of 120 sets it to -120.
			offset = -newX;
		} else {
			offset = -newY;
		}
		if (listener != null) {
			listener.onScroll(newX, newY, incrX, incrY);
		}
	}

	private void finishScroll() {
		scrolling = false;
		stopped = true;
		// Forcing the Scroller to finish makes the next computeScrollOffset return false, so a run
		// call still queued exits through the stopped branch.
		scroller.forceFinished(true);
		// Releasing the mode lets the next acquire succeed; the listener itself is kept.
		mode = MODE_NONE;
		if (listener != null) {
			listener.onFinished();
		}
	}

	/**
	 * 清除滚动模式
	 */
	public final void clearMode() {
		mode = MODE_NONE;
	}

	/**
	 * 获取滚动控制权
	 * @param sl
	 * @param m
	 */
	public final boolean acquire(ScrollListener sl, byte m) {
		// Returns false and leaves the current listener in place while another scroll holds the
		// mode.
		if (mode == MODE_NONE) {
			listener = sl;
			mode = m;
			return true;
		}
		return false;
	}

	/**
	 * <b>fling管理方法</b>
	 * @param velocity 滚动速度
	 */
	public final void fling(int velocity) {
		// The mode is forced to vertical before the branch below, so the fling moves along the Y
		// axis from -offset within 0 to scrollRange.
		mode = MODE_VERTICAL;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// 重新设置拉力参数
		interpolator.resetTension();

		scrolling = false;
		stopped = false;
		int scrollRange = this.scrollRange;
		if (mode == MODE_HORIZONTAL) {
			scroller.fling(-offset, 0, velocity, 0, 0, scrollRange, 0, 0);
		} else {
			scroller.fling(0, -offset, 0, velocity, 0, 0, 0, scrollRange);
		}
		view.post(this);
	}

	/**
	 * 平滑滚动
	 * @param x 起始位置
	 * @param y 滚动距离
	 */
	public final void smoothScrollBy(int x, int y) {
		startScroll(x, y, 200, MODE_HORIZONTAL);
	}

	public final void setBounds(int offset, int viewSize, int scrollRange) {
		this.offset = offset;
		this.viewSize = viewSize;
		this.scrollRange = scrollRange;
	}

	public final void startScroll(int fromX, int fromY, int duration, byte mode) {
		this.mode = mode;

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// fromY is passed as the distance along the Scroller's X axis, so fromX 0 with fromY 300
		// moves currX from 0 to 300; lastPosition tracks currX for the per-frame deltas.
		this.lastPosition = fromX;

		interpolator.resetTension();
		scrolling = true;
		stopped = false;
		if (duration == -1) {
			duration = 200;
			scroller.startScroll(fromX, 0, fromY, 0, duration);
		} else {
			scroller.startScroll(fromX, 0, fromY, 0, duration);
		}
		view.post(this);
	}

	public final boolean isFinished() {
		return scroller.isFinished();
	}

	public final void stop() {
		finishScroll();
	}

	@Override
	public final void run() {
		if (scrolling) {
			final boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();
			// The delta is the negated move since the last frame: going from 100 to 130 gives -30,
			// and the listener receives the new and the old offset.
			int delta = (lastPosition - x);

			if (listener != null) {
				if (mode == MODE_HORIZONTAL) {

					listener.onScroll(offset + delta, 0, offset, 0);
				} else {
					listener.onScroll(0, offset + delta, 0, offset);
				}
			}

			offset += delta;

			if (more) {
				lastPosition = x;
				view.post(this);
			} else {
				finishScroll();
			}
		} else {
			if (scroller.computeScrollOffset() == true) {
				final int scrolledX = -offset;
				final int x = scroller.getCurrX();
				final int y = scroller.getCurrY();
				int drawY = 0;

				if (mode == MODE_HORIZONTAL) {
					final int viewSize1 = viewSize;
					final int scrollRange1 = scrollRange;
					if (scrollRange1 < viewSize1) {
						drawY = 0;
					} else if (x < 0) {
						drawY = 0;
					} else if (x + viewSize1 > scrollRange1) {
						drawY = scrollRange1 - viewSize1;
					} else {
						drawY = x;
					}

					if (scrolledX != drawY) {
						dispatchScroll(drawY, 0, scrolledX, 0);
						view.post(this);
					} else if (drawY == y) {
						view.post(this);
					} else {
						finishScroll();
					}
				} else {
					final int viewSize1 = viewSize;
					final int scrollRange1 = scrollRange;
					// The raw position is clamped to 0 .. scrollRange - viewSize, or to 0 when the
					// content is shorter than the view; for example, view 500, range 2000 and y
					// 1700 give 1500.
					if (scrollRange1 < viewSize1) {
						drawY = 0;
					} else if (y < 0) {
						drawY = 0;
					} else if (y + viewSize1 > scrollRange1) {
						drawY = scrollRange1 - viewSize1;
					} else {
						drawY = y;
					}

					// A changed position is dispatched with the previous one as the last argument.
					// An unchanged position keeps polling only while it equals the raw y;
					// otherwise the fling has hit an edge and ends.
					if (scrolledX != drawY) {
						dispatchScroll(0, drawY, 0, scrolledX);
						view.post(this);
					} else if (drawY == y) {
						view.post(this);
					} else {
						finishScroll();
					}
				}
			} else if (stopped) {
				// 已被停止时不做处理
			} else {
				// The Scroller ended on its own, so the mode is released and the listener is
				// notified.
				finishScroll();
			}
		}
	}
}
