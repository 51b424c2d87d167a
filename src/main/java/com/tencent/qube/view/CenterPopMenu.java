/*
 * Builds a centred pop-up panel two thirds the size of the content area. Its first child is a
 * title label, followed by one CheckableMenuItem for each entry of a PopupMenuData. Each item is
 * attached to the menu so that it reads and writes its checked state through the shared store
 * returned by onStart. Items only toggle while checkMode is true: enableCheckMode sets it, and
 * findTouchTarget clears it before passing each event to the gesture helper. A lifted touch over
 * the first child goes to the item click listener, resetItems saves the selection, and
 * animateBounds moves the panel with one reused 200 ms animation.
 */
package com.tencent.qube.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.animation.PositionAnimator;
import com.tencent.mtt.animation.ScaleAnimator;
import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.LabelView;
import com.tencent.mtt.controls.StickyGroup;
import com.tencent.mtt.controls.UIControl;
import com.tencent.mtt.render.RenderTarget;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

import java.util.List;

public final class CenterPopMenu extends StickyGroup {

	private int screenWidth;
	private int screenHeight;
	private PopupMenuData baseItems;
	private ClickListener itemClickListener;
	private AnimationController moveAnim = null;
	private PositionAnimator moveTween = null;
	private ScaleAnimator moveParams = null;
	private AnimationListener animListener;

	private TouchGestureHelper touchHandler;

	/**
	 * Read directly by CheckableMenuItem.onClick through its parent reference; while it is false,
	 * item clicks leave the checked state untouched.
	 */
	protected boolean checkMode;

	public CenterPopMenu(RenderTarget drawController,
			Drawable dropShadowDrawable, int maxOffset) {

		super(drawController, dropShadowDrawable, maxOffset);
		this.screenHeight = EngineManager.getInstance().getConfigHolder()
				.getContentHeight();
		this.screenWidth = EngineManager.getInstance().getConfigHolder()
				.getContentWidth();
		
		this.touchHandler = new TouchGestureHelper(this);
		this.checkMode = false;
		this.setBackgroundRes(R.drawable.popup_bg1_down);

		// Example: a 720x1280 content area gives a 480x853 panel, which the next line centres at
		// (120, 213).
		this.setSize(screenWidth * 2 / 3, screenHeight * 2 / 3);

		this.setPosition(((screenWidth - this.width) / 2), (screenHeight - this.height) / 2);
		
		this.setAlignSelf((byte) 1);
		
		LabelView menuTitle = new LabelView();
		menuTitle.setSize(-2, 60);
		menuTitle.setAlignSelf((byte) 0);
		menuTitle.clearBackgroundColor();
		menuTitle.setText("BACK");
		menuTitle.setTextColor(EngineManager.getInstance().getContext().getResources().getColor(R.color.center_pop_menu_word_color));
		menuTitle.setTextSize(EngineManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.center_pop_menu_word_size));
		menuTitle.setOrientation((byte) 0);
		menuTitle.layer = 8;
		menuTitle.setClickListener(itemClickListener);
		menuTitle.setPressedGray();
		this.insertChild(menuTitle);

		// The store is filled with its test entries and then loadSelection restores the saved
		// checked set, so attachTo below can mark each item from that state.
		baseItems = new PopupMenuData();
		baseItems.addTestItems();
		baseItems.loadSelection();
		List list = baseItems.getItems();
		// With no entries the constructor ends here, leaving the title label as the only child.
		if (list.size() == 0)
			return;
		int count = list.size();
		for (int i = 0; i < count; i++) {
			// attachTo runs before addChild so each item holds the store and a check icon that
			// matches the saved selection.
			CheckableMenuItem item = (CheckableMenuItem) list.get(i);
			item.attachTo(this);
			this.addChild(item);
		}

	}

	@Override
	public final UIControl findTouchTarget(MotionEvent event, int x, int y) {
		// Cleared at the start of every dispatched touch, so an item click only toggles if
		// checkMode is set again before the click reaches it.
		this.checkMode = false;
		this.touchHandler.handleTouch(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Touch coordinates are shifted into the panel's own space before testing the title
			// label; a lift over it goes to the click listener and the panel itself takes the
			// event.
			if (getFirstChild().contains(x - this.getLeft(), y - this.getTop())) {
				this.itemClickListener.onClick((LabelView) this.getFirstChild());
				return this;
			}
		}
		return super.findTouchTarget(event, x, y);
	}

	/**
	 * Returns the shared selection store, which each CheckableMenuItem keeps from attachTo.
	 */
	public final PopupMenuData onStart() {
		return this.baseItems;
	}

	/**
	 * Only the items the store reports as checked, not every child.
	 */
	public final List getItems() {
		return this.baseItems.getCheckedItems();
	}

	public final void enableCheckMode() {
		this.checkMode = true;
	}

	public final void setAnimListener(AnimationListener listener) {
		this.animListener = listener;
	}

	public final void setItemClickListener(ClickListener listener) {
		this.itemClickListener = listener;
	}

	public final void animateBounds(int left, int top, int right, int bottom) {
		// The animators and controller are built on the first call and reused afterwards, so a
		// listener set after that first call is not attached.
		if (moveTween == null || moveParams == null) {
			moveTween = new PositionAnimator();
			moveParams = new ScaleAnimator();
		}

		if (moveAnim == null) {
			moveAnim = new AnimationController();
			moveAnim.setDuration(200);
			moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			if (animListener != null) {
				moveAnim.setListener(animListener);
			}

			moveAnim.addAnimator(moveTween);
			moveAnim.addAnimator(moveParams);
		}
		// Each call only resets the ranges on the existing animators and restarts the same
		// controller.
		float VELOCITY_RATIO = 0.12F;
		moveParams.setRange(1.0f, 1.0f, VELOCITY_RATIO, VELOCITY_RATIO);
		moveTween.setRange(left, top, right, bottom);
		startAnimation(moveAnim);
		getDrawHandler().requestRedraw();
	}

	/**
	 * 保存选中状态
	 */
	public final void resetItems() {
		baseItems.saveSelection();
	}

}
