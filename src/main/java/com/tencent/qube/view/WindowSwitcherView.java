/*
 * Shows the open browser windows as a horizontal strip of cards that scrolls one page at a time; a
 * vertical fling or drag removes the current card and its window. Touches go through onTouchDown,
 * trackVelocity, onTouchMove and onTouchUp. A horizontal move scrolls the strip and finishDrag
 * snaps it to a page, while a vertical move drags the card and onTouchUp slides it off the screen
 * or back. When a removal slide finishes, onFinish posts SWAP_PAGES_MESSAGE, and handleMessage
 * then removes a lone card, scrolls back from the last card, or slides the following cards left.
 * removePage drops the child and its frame, and closes the switcher when no frames remain.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.tencent.mtt.animation.Animator;
import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.animation.PositionAnimator;
import com.tencent.mtt.animation.ScaleAnimator;
import com.tencent.mtt.animation.ValueAnimator;
import com.tencent.mtt.controls.OffsetListener;
import com.tencent.mtt.controls.PageListener;
import com.tencent.mtt.controls.SwipePager;
import com.tencent.mtt.controls.UIControl;
import com.tencent.mtt.render.RenderTarget;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

/**
 * Carousel view for switching between browser windows
 * 浏览器窗口切换view，里面只有几个WindowTitleBar
 */
public final class WindowSwitcherView extends SwipePager implements Handler.Callback, AnimationListener {

	private static final float CARD_WIDTH_RATIO = 0.70F; // 页卡宽占屏幕宽70%
	private static final float CARD_HEIGHT_RATIO = 0.70F; // 页卡高（不含titlebar）占屏幕高70%

	/** height of the title bar + card */
	private int cardHeight;

	/** top margin of window pages */
	private int cardTop;
	/** scroll distance between two pages */
	private int pageWidth;

	private Rect cardRect; // 切换页卡时当前页的范围

	/** bounds for preview button */
	private Rect previewRect;

	private Interpolator interpolator;

	/** moves the dragged window when the finger is lifted */
	private PositionAnimator settleTween;
	private AnimationController slideAnim;

	// 移除一页后，后面的页卡向左移动补位。pendingAnims记录还在执行的动画个数，
	// 当pendingAnims == 0时，发消息REMOVE_PAGE_MESSAGE给removePage去处理
	private PositionAnimator[] settleTweens;
	private AnimationController[] settleAnims;
	/**
	 * Incremented for each card slide started in handleMessage and decremented by
	 * PageSettleListener, which reads it directly.
	 */
	int pendingAnims;
	/**
	 * Created lazily in onFinish before the first SWAP_PAGES_MESSAGE; PageSettleListener posts to
	 * the same handler, and its animations only start after that message.
	 */
	Handler handler;

	/** thumbnail scale animation during preview capture */
	private ValueAnimator pageAnim;
	private ScaleAnimator pageAnimParams;

	/**
	 * Keeps the distance between the finger and the card top while dragging; see onTouchDown.
	 */
	private int dragOffsetY;

	/** scrolled back from the last page, remove the page after it once the page index is updated */
	private boolean removeAfterScroll;

	/** true if need to animate removing a window, due to touch events */
	private boolean needsSettle;

	/**
	 * The current card, captured at touch-down for a possible vertical drag.
	 */
	private UIControl dragItem;

	private static final int REMOVE_PAGE_MESSAGE = 1;
	private static final int SWAP_PAGES_MESSAGE = 2;

	private static final int DRAGGING_CONDITION_INITIALIZED = 0;
	private static final int DRAGGING_CONDITION_SCROLLING = 1;
	private static final int DRAGGING_CONDITION_DRAGGING = 2;

	public WindowSwitcherView(Context context,
			RenderTarget drawHandler,
			int previewRightMargin, int previewHeight, int previewGap) {
		super(drawHandler);

		PlayerController screenInfo = EngineManager.getInstance()
				.getConfigHolder();
		markRemoved();
		setPosition(0, 0);
		setSize(screenInfo.getContentWidth(), screenInfo.getContentHeight());

		Resources resource = context.getResources();

		int previewLeft;

		final int titleBarHeight = resource
				.getDimensionPixelSize(R.dimen.multiwindow_title_height);

		// Example: with 720x1280 content and a 60 px title bar, cellWidth is 504 and cardHeight is
		// 896 + 60 = 956.
		cellWidth = (int) (((float) screenInfo.getContentWidth()) * CARD_WIDTH_RATIO);

		cardHeight = (int) (((float) screenInfo.getContentHeight()) * CARD_HEIGHT_RATIO)
				+ titleBarHeight;

		// With the numbers above, (1280 - 956 - 60) / 2 gives a cardTop of 132.
		this.cardTop = (this.height - this.cardHeight - titleBarHeight) / 2;

		previewLeft = (this.width - this.cellWidth) / 2;//切换页卡的left坐标
		// With previewLeft 108 this is 720 - 54*2 - 54 = 558, the same as cellWidth plus the 54 px
		// gap that layoutChildren places between cards.
		pageWidth = (this.width - (previewLeft - previewLeft / 2) * 2 - previewLeft / 2);//切换页卡时，两页滚动的距离

		String s = "page width = " + pageWidth;
		LogUtil.init();
		
		// The current card's body below its title bar; a tap inside it in handleClick triggers
		// back action 3.
		this.cardRect = new Rect(previewLeft, this.cardTop + titleBarHeight,
				previewLeft + this.cellWidth, this.cardTop + cardHeight);

		// The top-right corner of the current card, previewRightMargin wide and previewHeight
		// tall; the inset below grows it outward by previewGap on every side to make a larger tap
		// target.
		this.previewRect = new Rect(previewLeft + this.cellWidth
				- previewRightMargin, this.cardTop, previewLeft
				+ this.cellWidth, this.cardTop + previewHeight);
		
		previewRect.toString();
		LogUtil.init();

		this.previewRect.inset(-previewGap, -previewGap);
		
		this.previewRect.toString();
		LogUtil.init();
		
		this.interpolator = AnimationUtils.loadInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator);

		// settleTween is reused for every vertical card slide in onTouchUp, and slideAnim is
		// shared by all slides started through slideItemTo, reporting to this view's onStart and
		// onFinish.
		this.settleTween = new PositionAnimator();

		this.slideAnim = new AnimationController();
		slideAnim.setListener((AnimationListener) (this));
		slideAnim.setInterpolator(interpolator);
		slideAnim.setDuration(200);
	}

	/**
	 * set properties for the item then start the animation
	 */
	private void slideItemTo(UIControl item, Animator anim, Animator param) {
		// Clearing first means the shared controller runs only the animators given for this slide.
		this.slideAnim.clearAnimators();
		this.slideAnim.addAnimator(anim);
		if (param != null) {
			slideAnim.addAnimator(param);
		}
		item.startAnimation(slideAnim);
		this.drawHandler.requestRedraw();
	}

	/**
	 * Remove the selected window from switcher view. 从切换窗口视图中移除选中的窗口
	 * @param pageIndex
	 */
	private void removePage(int pageIndex) {
		// Out-of-range indexes skip the removal but still reach the touch re-enable below, so the
		// lock taken in onStart is released either way.
		if(pageIndex >= 0 && pageIndex < this.childViews.size()){
			this.childViews.remove(pageIndex);// 移除选中的窗口
			this.layoutChildren();
			
			// 没有窗口时，关闭窗口切换页
			WindowManager2 uiHelper = EngineManager.getInstance().getUiHelper();
			// The frame is removed at the same index as the child, so child order has to match the
			// window manager's frame order.
			uiHelper.removeFrameAt(pageIndex);
			// Once the last frame is gone, window 4 is told to dismiss without animation.
			if (uiHelper.getFrameCount() == 0) {
				BrowserWindow browserWindow = (BrowserWindow) uiHelper.getWindow(4);
				browserWindow.putArg("dismissNoAnim", Boolean.valueOf(true));
				browserWindow.handleAction(4);
			}
		}
		
		this.drawHandler.setTouchEnabled(true);
	}

	@Override
	public final void onStart() {
		// Touch stays blocked for the whole slide; onFinish or removePage lifts the block.
		this.drawHandler.setTouchEnabled(false);
	}

	/**
	 * sets the current page and its scroll offset
	 */
	@Override
	public final void setCurrentPage(int index) {
		// Clamps the index: with 3 pages, 5 becomes 2 and -1 becomes 0; with no pages, any
		// non-negative index is kept.
		if (index < 0) {
			index = 0;
		} else if ((this.pageCount != 0) && (index >= this.pageCount)) {
			index = this.pageCount - 1;
		}

		this.scrollX = -pageWidth * index;//页面滑动的距离
		this.pageIndex = index;
		
		String s = "setOffsetX mCurrPage =" + pageIndex;
		LogUtil.flush();
	}

	@Override
	public final void animateToPage(int index, float velocity) {
		if ((index < 0) || (index > pageCount)) {
			return;
		}

		// Example: at scrollX -558 with pageWidth 558, moving to page 2 gives an offset of 558 -
		// 1116 = -558.
		int offset = -scrollX - pageWidth * index;//页面要移动的距离值
		this.getDrawHandler().setTouchEnabled(false);

		scroller.clearMode();
		scroller.acquire(this, (byte) 1);
		scroller
				.setBounds(this.scrollX, pageWidth, this.pageCount * pageWidth);
		scroller.smoothScrollBy(-this.scrollX, offset);
		
		if (this.pageListener != null) {
			PageListener listener = this.pageListener;
			int page = this.pageIndex;
		}
	}

	public final void onTouchDown(MotionEvent event) {
		this.downX = event.getX();
		this.downY = event.getY();
		touchActive = true;
		this.dragState = DRAGGING_CONDITION_INITIALIZED;

		this.scroller.clearMode();

		// Example: cardTop 132 and a touch at y 332 give -200, so a later move to y 400 puts the
		// card top at 200, keeping it 200 px above the finger.
		this.dragOffsetY = this.cardTop - (int) this.downY;

		// dragItem is only replaced when pageIndex indexes an existing child.
		if (this.childViews != null && !this.childViews.isEmpty()) {
			if (this.pageIndex < this.childViews.size()) {
				this.dragItem = (UIControl) this.childViews.get(this.pageIndex);
			}
		}
	}

	// 页卡动画结束后：需要移除窗口时发消息交换页卡，否则恢复绘制
	@Override
	public final void onFinish(AnimationController e) {
		// needsSettle is set by handleClick and by onTouchUp when a card leaves the strip.
		if (this.needsSettle) {
			if (this.handler == null) {
				this.handler = new Handler(this);
			}

			this.needsSettle = false;

			// The page swap runs from the message queue after this animation callback returns.
			this.handler.sendEmptyMessage(SWAP_PAGES_MESSAGE);
		} else {
			// A card that returned to its place needs no removal, so touch is simply unlocked.
			this.drawHandler.setTouchEnabled(true);
		}
	}

	/**
	 * 只绘制与可见区域相交的页卡，缺少缩略图时从窗口管理器取
	 */
	@Override
	protected final boolean drawChildren(Canvas canvas, Rect rect) {
		boolean flag = false;
		if (childViews != null) {
			WindowSwitcherView switchWindowView = this;
			WindowManager2 uiHelper = EngineManager.getInstance().getUiHelper();
			int count = switchWindowView.childViews.size();
			for (int i = 0; i < count; i++) {
				WindowTitleBar windowTitleBar =  (WindowTitleBar)switchWindowView.childViews.get(i);
				
				// Cards are tested against the visible area in content coordinates, so off-screen
				// cards are neither drawn nor given thumbnails.
				if(windowTitleBar.intersects(-scrollX, -scrollY, switchWindowView.width, switchWindowView.height)){//页卡在可见区域内
					canvas.save();
					// Translating by the scroll plus the card position lets each card draw in its
					// own coordinates.
					canvas.translate(scrollX + windowTitleBar.getLeft(), scrollY + windowTitleBar.getTop());
					if (windowTitleBar.isThumbnailEmpty()) {//无缩略图时设置缩略图
						// Using index i assumes child order matches frame order in the window
						// manager.
						windowTitleBar.setThumbnail(uiHelper.getFrameBitmapAt(i));
					}
					
					// The result is true if any drawn card returned true from drawTree.
					if (windowTitleBar.drawTree(canvas, rect)) {
						flag = true;
					}
					canvas.restore();
				}
				
			}
		}

		return flag;
	}

	public final boolean onTouchMove(MotionEvent event) {
		
		if (touchActive) {
			// The first move past touchSlop picks the mode. A mostly horizontal move starts
			// scrolling, but only if the scroller can be acquired; otherwise the card is dragged
			// vertically, and equal offsets go to the vertical test.
			if (this.dragState == DRAGGING_CONDITION_INITIALIZED) {
				float eventX = event.getX();
				float eventY = event.getY();
				float offsetX = Math.abs(eventX - this.downX);
				float offsetY = Math.abs(eventY - this.downY);
				if (offsetX > offsetY) {
					if ((offsetX > this.touchSlop)
							&& this.scroller.acquire(this, (byte) 1)) {
						// Resetting downX makes scrolling start from here instead of jumping by
						// the slop distance.
						this.downX = eventX;
						this.dragState = DRAGGING_CONDITION_SCROLLING;
						this.host.clearPressed();
						
						return true;
					}
				} else if (offsetY > this.touchSlop) {
					this.downY = eventY;
					this.dragState = DRAGGING_CONDITION_DRAGGING;
					this.host.clearPressed();
					
					return true;
				}

			} else if (this.dragState == DRAGGING_CONDITION_SCROLLING) {
				// With one page or none, horizontal moves are ignored.
				if (this.pageCount > 1) {
					// dx is positive when the finger moves left, and downX is reset after each
					// step so scrollBy receives step-by-step deltas.
					final int dx = (int) (this.downX - event.getX());
					if (Math.abs(dx) > 0) {
						scrollBy(dx, true);
						this.downX = event.getX();
						if (this.offsetListener != null) {
							OffsetListener listener = this.offsetListener;
							int offset = this.scrollX;
						}

						return true;
					}
				}
			} else if (this.dragState == DRAGGING_CONDITION_DRAGGING /*当手指在缩略图上下拖动时*/) {
				if (this.dragItem != null) {
					// Finger y plus the offset saved in onTouchDown.
					int offsetY = (int) (event.getY()) + this.dragOffsetY;

					this.dragItem.setTop(offsetY);
					this.dragItem.refresh();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * updates the current page from the scroll offset
	 */
	@Override
	protected final void updatePageIndex(int offsetX) {
		// Example: an offset of -1116 with pageWidth 558 gives page 2.
		int oldPageIndex = this.pageIndex;
		// Divides by pageWidth, so the index is taken from the page stride rather than the card
		// width.
		this.pageIndex = -offsetX / pageWidth;//offsetX值为负
		String s = "updateCurrentPage mCurrPage =" + pageIndex;
		LogUtil.flush();
		// Set when handleMessage scrolled back from the last page; once the index shows the
		// previous page, the card after it, which is the one being removed, is dropped.
		if (this.removeAfterScroll) {
			this.removeAfterScroll = false;
			removePage(this.pageIndex + 1);
		}

		if ((this.pageListener != null) && (oldPageIndex != this.pageIndex)) {
			PageListener listener = this.pageListener;
			int page = this.pageIndex;
		}
	}

	/**
	 * lays out the pages side by side
	 */
	@Override
	public final void layoutChildren() {
		if ((this.width > 0) && (this.height > 0) && (this.childViews != null)) {
			// Cards are placed left to right starting at the margin, separated by half the margin;
			// margin 108 gives lefts of 108, 666 and 1224. pageCount is refreshed here, including
			// after removePage.
			int margin = (this.width - cellWidth) / 2;
			int gap = margin / 2;
			int left = margin;
			this.pageCount = this.childViews.size();
			for (int i = 0; i < this.pageCount; i++) {
				UIControl windowTitleBar = (UIControl) this.childViews.get(i);
				windowTitleBar.setPosition(left, this.cardTop);
				windowTitleBar.setSize(cellWidth, cardHeight);

				windowTitleBar.layoutChildren();
				left += cellWidth + gap;
			}

			markLaidOut();
		}
		
	}

	public final void trackVelocity(MotionEvent event) {
		// Obtained lazily and recycled in onTouchUp or releaseVelocityTracker.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}

		this.velocityTracker.addMovement(event);
	}

	public final void handleClick(MotionEvent event) {

		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// The card body is tested before the preview area, so it wins where the two overlap.
		if (this.cardRect.contains(x, y)) {
			EngineManager.getInstance().getUiHelper()
					.handleBackAction(3);
		}
		else if(previewRect.contains(x, y)){
			// A tap on the enlarged preview area records a click and scale-animates the current
			// card, and needsSettle makes onFinish go on to remove that card.
			EngineManager.getInstance().getSessionState().recordClick(Integer.valueOf(4));
			if (this.childViews == null || this.childViews.isEmpty()) {
				return;
			} else {
				int index = this.pageIndex;
								
				// The value and scale animators are created on the first tap and reused
				// afterwards.
				if (this.pageAnim == null) {
					this.pageAnim = new ValueAnimator();
					this.pageAnim.reset();

					this.pageAnimParams = new ScaleAnimator();
					this.pageAnimParams.setRange(1.0f, 1.0f, 0.10f, 0.10f);
				}

				this.needsSettle = true;

				UIControl v = (UIControl) this.childViews.get(index);
				slideItemTo(v, pageAnim, this.pageAnimParams);
			}
		}
	}

	/**
	 * Finish a horizontal drag and snap to a page
	 */
	@Override
	protected final void finishDrag() {
		// Velocity in pixels per second; this relies on trackVelocity having created the tracker
		// during the gesture.
		this.velocityTracker.computeCurrentVelocity(1000);// 像素/秒
		int velocityX = (int) (velocityTracker.getXVelocity());//划动的速度
		// Example: scrollX -700 with pageWidth 558 gives currentPage 1 and offsetX 142.
		int offsetX = Math.abs(scrollX) % pageWidth;//超出当前页的距离
		int currentPage = Math.abs(scrollX) / pageWidth;

		// Scrolling past either end snaps to the first or last page.
		if (scrollX >= 0){
			animateToPage(0, this.scrollRatio);
			currentPage = 0;
			
		}
		else if (scrollX <= -(this.pageCount - 1) * pageWidth) {
			currentPage = this.pageCount - 1;
			animateToPage(currentPage, this.scrollRatio);
		} else {
			// A negative velocity is a leftward fling toward later pages. It moves on if faster
			// than 600 px/s or more than half a page past, so offsetX 142 at -300 px/s stays on
			// page 1.
			if (velocityX < 0) {
				if (currentPage < this.pageCount) {
					if ((velocityX < -600)
							|| (offsetX > (pageWidth / 2))) {
						currentPage++;
					}
					scrollToPage(currentPage);
				}
			} else if (currentPage >= 0){
				// For no motion or a rightward motion, the next page is chosen only at no more
				// than 600 px/s and at least half a page past; for example, offsetX 300 at 200
				// px/s goes to page 2.
				if ((velocityX <= 600)
						&& (offsetX >= (pageWidth / 2))) {
					currentPage++;
				}

				scrollToPage(currentPage);
			}   
		}
		
		// The listener receives the snapped target offset, not the current scrollX.
		if (this.offsetListener != null) {
			this.offsetListener.onOffsetChanged(-currentPage * pageWidth);
		}

	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case REMOVE_PAGE_MESSAGE:
			removePage(pageIndex);
			
			break;
		case SWAP_PAGES_MESSAGE:
			// A lone card is removed at once, with nothing to slide.
			if(pageCount == 1){
				this.removePage(pageIndex);
				
				break;
			}
			
			// On the last card the strip first scrolls back one page, and updatePageIndex then
			// removes the card after the new index.
			if(pageIndex == pageCount - 1){//如果是最后一页
				this.scrollToPrevPage();
				this.removeAfterScroll = true;
				
				break;
			}
			
			// Two controllers are built once and reused, so at most two following cards slide per
			// removal; any cards after those take their new place from layoutChildren in
			// removePage.
			if (this.settleAnims == null) {
				this.settleTweens = new PositionAnimator[2];
				this.settleAnims = new AnimationController[2];
				
				PageSettleListener pageSettleListener = new PageSettleListener(this);
				for (int i = 0; i < this.settleAnims.length; i++) {
					this.settleTweens[i] = new PositionAnimator();
					this.settleAnims[i] = new AnimationController();
					this.settleAnims[i].addAnimator(this.settleTweens[i]);
					this.settleAnims[i].setListener(pageSettleListener);
					this.settleAnims[i].setInterpolator(interpolator);
					this.settleAnims[i].setDuration(200);
				}
			}

			/** the following pages slide left into the slot of the removed page */
			int index = pageIndex + 1;
			int i = 0;
			// Each following card slides from its own left to the left of the card before it;
			// removing page 0 moves card 1 into card 0's slot and card 2 into card 1's.
			while ((i < this.settleAnims.length) && (index < this.pageCount)) {
				UIControl v1 = (UIControl) this.childViews.get(index - 1);
				UIControl v2 = (UIControl) this.childViews.get(index);

				this.settleTweens[i].setRange(v2.getLeft(), this.cardTop, v1
						.getLeft(), this.cardTop);

				v2.startAnimation(this.settleAnims[i]);

				// PageSettleListener decrements this count as slides finish and posts
				// REMOVE_PAGE_MESSAGE at zero.
				this.pendingAnims++;
				index++;
				i++;
			}
			
			if (this.pendingAnims > 0) {
				this.drawHandler.requestRedraw();
			}
			
			break;
		default:
			break;
		}

		// Every message is reported as handled, including unknown ones.
		return true;
	}

	/**
	 * refresh all pages and restore the scroll offset
	 */
	@Override
	public final void dispatchRefresh(){
		
		if (this.childViews != null && !this.childViews.isEmpty()) {
			int size = this.childViews.size();
			for (int i = 0; i < size; i++) {
				((UIControl) this.childViews.get(i)).dispatchRefresh();
			}
		}
		
		// The scroll is rebuilt from pageIndex, so page 2 with pageWidth 558 gives -1116.
		this.scrollX = -pageIndex * pageWidth;
		
		if (this.pageListener != null) {
			PageListener listener = this.pageListener;
			int oldPage = this.pageIndex;
			int newPage = this.pageIndex;
		}
		if (this.offsetListener != null) {
			OffsetListener listener = this.offsetListener;
			int offset = this.scrollX;
		}
	}


	public final int getCardHeight() {
		return this.cardHeight;
	}

	public final int getCardTop() {
		return this.cardTop;
	}

	public final int getPageCount() {
		// Counts the children directly instead of using pageCount, which only layoutChildren
		// refreshes.
		return this.childViews != null ? this.childViews.size() : 0;
	}

	/**
	 * Handle touch up events, for dragging 
	 */
	public final void onTouchUp() {
		
		// Horizontal gestures snap through finishDrag, and vertical ones settle the dragged card.
		if (this.dragState == DRAGGING_CONDITION_SCROLLING) {
			scroller.clearMode();
			finishDrag();
		}
		else if (this.dragState == DRAGGING_CONDITION_DRAGGING) {
			if (this.dragItem != null) {
				this.velocityTracker.computeCurrentVelocity(1000);// 像素/秒
				int velocityY = (int) (velocityTracker
						.getYVelocity());
				this.needsSettle = true;
				int boundsTop = this.dragItem.getTop();
				int screenHeight = EngineManager.getInstance()
						.getConfigHolder().getScreenHeight();
				int newTop;

				// A downward fling faster than 600 px/s sends the card below the content, and an
				// upward one moves it a full card height above the top; slower releases are
				// decided by position.
				if (velocityY > 600) {
					newTop = EngineManager.getInstance().getConfigHolder()
							.getContentHeight();
				} else if (velocityY < -600) {
					newTop = -this.cardHeight;
				} else {
					// A card leaves only if it moved more than half the screen height from
					// cardTop; otherwise it returns and needsSettle is cleared. With a 1280 screen
					// and cardTop 132, a top at 800 (moved 668) drops off, while a top at 700
					// returns.
					if (boundsTop > screenHeight / 2) {//如果窗口在屏幕下半部分
						if ((boundsTop - this.cardTop) > (screenHeight / 2)) {//如果超过了屏幕一半
							newTop = EngineManager.getInstance()
									.getConfigHolder().getContentHeight();
						} else {
							newTop = this.cardTop;
							this.needsSettle = false;
						}
					} else if (Math.abs(boundsTop
							- this.cardTop) > (screenHeight / 2)) {
						// In the upper half the distance is taken as an absolute value, so a card
						// dragged up more than half the screen leaves upward.
						newTop = -this.cardHeight;
					} else {
						newTop = this.cardTop;
						this.needsSettle = false;
					}
				}

				if (this.needsSettle) {
					// Only slides that remove the card are recorded.
					EngineManager.getInstance().getSessionState().recordClick(Integer.valueOf(5));
				}

				int boundsLeft = this.dragItem.getLeft();
				// The card moves only vertically, from where it was released to newTop.
				this.settleTween.setRange(boundsLeft, boundsTop, boundsLeft,
						newTop);

				slideItemTo(this.dragItem, this.settleTween, null);
			}
		}

		// The tracker is released and the state reset after every touch-up, in every mode.
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
		this.touchActive = false;
		this.dragState = DRAGGING_CONDITION_INITIALIZED;
	}

	/**
	 * recycle the velocity tracker
	 */
	public final void releaseVelocityTracker() {
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}

	public final void releaseItems() {
		if (this.childViews != null) {
			int count = this.childViews.size();
			for (int i = 0; i < count; i++) {
				// Every child has to be a WindowTitleBar or the cast fails.
				WindowTitleBar windowTitleBar = (WindowTitleBar) this.childViews.get(i);
				windowTitleBar.onStart();
			}
		}
	}

}
