/*
 * Hosts the web frame's widget layer on a canvas surface. onFinishInflate builds a root container
 * sized from the config holder and adds a floating ball, a main popup menu (items saved under the
 * "pop_menu" preferences first, then six fixed actions), a two-item secondary menu, a preview card
 * and three long-click panels; later methods assume they all exist. Back and menu keys, and
 * presses outside, close the first visible popup in a fixed order. The main menu grows from the
 * ball to the screen centre and shrinks back onto it. saveMenuItems writes the ids the next
 * inflate reads.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.ControlWidget;
import com.tencent.mtt.controls.UIControl;
import com.tencent.mtt.controls.WidgetContainer;
import com.tencent.mtt.render.CanvasSurfaceView;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.dialog.WindowCallback;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.List;

public class QubeWebFrameView extends CanvasSurfaceView {
	/**
	 * Root widget container; every popup, panel and the card are its children, and most state
	 * changes end with refresh on it.
	 */
	WidgetContainer contentView;
	int timeout;
	
	/**
	 * Null until setCurrentTab; rebuildPicture and the search key read its mode, so set it before
	 * either can run.
	 */
	public QubeBrowserFrame currentTab;
	/**
	 * The floating ball; the main menu and the CenterPopMenu animate from and to boxes centred on
	 * its bounds.
	 */
	FloatingBallView anchorView;
	PopupMenuView mainMenu;
	PopupMenuView secondaryMenu;
	/**
	 * Null until createScrollBar and again after clearScrollBar, which is why touch and back
	 * handling test it before use.
	 */
	CenterPopMenu scrollBar;
	ClickListener menuListener;
	private NavigateAfterAnimation mainMenuListener;
	AnimationListener scrollBarCallback;
	private WindowCallback tabListener;
	private MultiWindowCard webView;
	private LongClickMenu overlayPanel;
	private LongClickMenu secondaryPanel;
	private LongClickMenu tertiaryPanel;

	public QubeWebFrameView(Context context, AttributeSet attrs) {
		super(context, attrs, (byte) 0);
		timeout = 1000;
		currentTab = null;
		anchorView = null;
		mainMenu = null;
		secondaryMenu = null;
		scrollBar = null;
		// Listeners are made once here and shared by the widgets that onFinishInflate creates.
		menuListener = new WebFrameMenuClickListener(this);
		mainMenuListener = new NavigateAfterAnimation(this);
		scrollBarCallback = new WebFrameAnimationListener(this);
		tabListener = new WebFrameViewCallback(this);
	}

	static void showMainMenu(QubeWebFrameView view) {
		view.updateMainMenu(true);
	}

	// 状态为10时把暂停项换成刷新项
	static void updateLoadingItems(QubeWebFrameView view, int state) {
		if (state == 10) {
			view.mainMenu.updateItemIcon(3, R.drawable.webapp_center_pop_menu_refresh,
					R.string.webapp_center_pop_menu_refresh, 4);
			if (view.mainMenu.isVisible()) {
				view.updateNavigationItems();
				view.mainMenu.relayout();
			} else {
				view.mainMenu.markDirty();
			}
			view.secondaryMenu.updateItemIcon(0, R.drawable.webapp_center_pop_menu_refresh,
					R.string.webapp_center_pop_menu_refresh, 4);
			if (view.secondaryMenu.isVisible()) {
				view.secondaryMenu.relayout();
			} else {
				view.secondaryMenu.markDirty();
			}
		} else {
			view.mainMenu.updateItemIcon(3, R.drawable.webapp_center_pop_menu_pause,
					R.string.webapp_center_pop_menu_pause, 6);
			if (view.mainMenu.isVisible()) {
				view.mainMenu.relayout();
			} else {
				view.mainMenu.markDirty();
			}
			view.secondaryMenu.updateItemIcon(0, R.drawable.webapp_center_pop_menu_pause,
					R.string.webapp_center_pop_menu_pause, 6);
			if (view.secondaryMenu.isVisible()) {
				view.secondaryMenu.relayout();
			} else {
				view.secondaryMenu.markDirty();
			}
		}
	}

	/**
	 * Drops the reference and always returns null.
	 */
	static CenterPopMenu clearScrollBar(QubeWebFrameView view) {
		view.scrollBar = null;
		return null;
	}

	/**
	 * Acts only while the main menu is hidden. With top true it refreshes back and forward, then
	 * animates from a menu-sized box centred on the ball to the screen centre: ball at (40,600)
	 * sized 60x60, menu 300x200 and screen 480x800 give start (-80,530) and end (90,300).
	 */
	private void updateMainMenu(boolean top) {
		if (!mainMenu.isVisible()) {
			if (!top) {
				mainMenu.onStart();
			} else {
				updateNavigationItems();
				int x = anchorView.getLeft();
				int y = anchorView.getTop();
				int w = anchorView.getWidth();
				int h = anchorView.getHeight();
				int sw = EngineManager.getInstance().getConfigHolder().getWidth();
				int sh = EngineManager.getInstance().getConfigHolder().getHeight();
				mainMenu.animateShow(x - (mainMenu.getWidth() - w) / 2,
						y - (mainMenu.getHeight() - h) / 2,
						(sw - mainMenu.getWidth()) / 2,
						(sh - mainMenu.getHeight()) / 2);
			}
		}
	}

	/**
	 * Needs contentView and the listeners set up by construction and onFinishInflate. The handle
	 * drawable's alpha is 0 and the widget is added hidden.
	 */
	static void createScrollBar(QubeWebFrameView view) {
		Drawable drawable = EngineManager.getInstance().getContext().getResources()
				.getDrawable(R.drawable.scrollbar_handle_vertical);
		drawable.setAlpha(0);
		int scrollBarWidth = EngineManager.getInstance().getContext().getResources()
				.getDimensionPixelSize(R.dimen.vertical_scrollbar_width);
		view.scrollBar = new CenterPopMenu(view, drawable, scrollBarWidth);
		view.scrollBar.setItemClickListener(view.menuListener);
		view.scrollBar.setAnimListener(view.scrollBarCallback);
		view.contentView.addChild(view.scrollBar);
		view.scrollBar.setVisible(false);
	}

	/**
	 * Closes the main menu by animating along the show path in reverse, from the screen centre
	 * back onto the ball; does nothing while it is hidden.
	 */
	final void repositionMainMenu() {
		if (mainMenu.isVisible()) {
			int x = anchorView.getLeft();
			int y = anchorView.getTop();
			int w = anchorView.getWidth();
			int h = anchorView.getHeight();
			int ww = mainMenu.getWidth();
			int wh = mainMenu.getHeight();
			int sw = EngineManager.getInstance().getConfigHolder()
					.getWidth();
			int sh = EngineManager.getInstance().getConfigHolder()
					.getHeight();
			mainMenu.animateHide((sw - ww) / 2, (sh - wh) / 2, x
					- (ww - w) / 2, y - (wh - h) / 2);
		}
	}

	/**
	 * Each arrow keeps its slot; with no tab, or no history in that direction, it gets the
	 * alternate icon and action 1000 instead of 2 or 3.
	 */
	final void updateNavigationItems() {
		// 更新后退菜单
		if (currentTab != null && currentTab.getWebView().canGoBack()) {
			mainMenu.updateItemIcon(2, R.drawable.webapp_center_pop_menu_back,
					R.string.webapp_center_pop_menu_back, 2);
		} else {
			mainMenu.updateItemIcon(2,
					R.drawable.webapp_center_pop_menu_back2,
					R.string.webapp_center_pop_menu_back, 1000);
		}
		// 更新前进菜单
		if (currentTab != null && currentTab.getWebView().canGoForward()) {
			mainMenu.updateItemIcon(4,
					R.drawable.webapp_center_pop_menu_forward,
					R.string.webapp_center_pop_menu_forward, 3);
		} else {
			mainMenu.updateItemIcon(4,
					R.drawable.webapp_center_pop_menu_forward2,
					R.string.webapp_center_pop_menu_forward,
					1000);
		}
	}

	/**
	 * Needs scrollBar to be non-null. Ids go under menu_count and menu_idN, the same keys
	 * onFinishInflate reads, and each item must be a CheckableMenuItem. When items is null nothing
	 * is written, but the main menu is still given it and refreshed.
	 */
	final void saveMenuItems() {
		scrollBar.resetItems();
		ControlWidget controlwidget = (ControlWidget) scrollBar.getFirstChild();
		
		if (controlwidget != null) {
			controlwidget.cancelPressed();
		}
		
		scrollBar.setVisible(false);
		List items = scrollBar.getItems();
		
		if (items != null) {
			int menucount = items.size();		
			android.content.SharedPreferences.Editor editor = EngineManager.getInstance().getContext().getSharedPreferences("pop_menu", 0).edit();
			editor.putInt("menu_count", menucount);
			for (int i = 0; i < menucount; i++) {
				editor.putInt((new StringBuilder()).append("menu_id").append(i).toString(), ((CheckableMenuItem) items.get(i)).getItemId());
			}
			// commit writes before returning, so the next inflate reads the new order.
			editor.commit();
		}
		
		mainMenu.updateItems(items);
		updateMainMenu(false);
		mainMenu.refresh();
	}

	public final WidgetContainer getContentView() {
		return contentView;
	}

	public final LongClickMenu getOverlayPanel() {
		return overlayPanel;
	}

	/**
	 * Shows the bitmap on the card at scale 1 and hides the ball; rebuildPicture brings the ball
	 * back.
	 */
	public final void showPreview(Bitmap bm) {
		webView.setImage(bm);
		webView.setScale(1.0F, 1.0F, -1, -1);
		webView.setVisible(true);
		anchorView.setVisible(false);
		contentView.refresh();
	}

	public final void addPreviewItem(AnimationListener listener) {
		webView.zoomOut(listener);
	}

	public final void addPreviewItemWithImage(AnimationListener listener,
			Bitmap bm) {
		anchorView.setVisible(false);
		webView.showImage(listener, bm);
	}

	public final void setCurrentTab(QubeBrowserFrame tab) {
		currentTab = tab;
		currentTab.setFrameListener(tabListener);
	}

	public final LongClickMenu getSecondaryPanel() {
		return secondaryPanel;
	}

	public final void removePreviewItem(AnimationListener listener) {
		webView.shrink(listener);
	}

	public final void removePreviewItemWithImage(AnimationListener listener, Bitmap bm) {
		anchorView.setVisible(false);
		webView.zoomIn(listener, bm);
	}

	public final boolean isMainMenuShowing() {
		return mainMenu.isVisible();
	}

	public final LongClickMenu getTertiaryPanel() {
		return tertiaryPanel;
	}

	/**
	 * Resets the card, then shows the ball again only when the tab is in mode 0.
	 */
	public final void rebuildPicture() {
		webView.reset();
		if (currentTab.getMode() == 0) {
			anchorView.setVisible(true);
		}
		contentView.refresh();
	}

	public final void layoutWidgets() {
		webView.reset();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (anchorView != null) {
			int[] lastPosition = EngineManager.getInstance().getSettings().getFloatBallPosition();
			anchorView.moveWithinBounds(lastPosition[0], lastPosition[1]);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stores the ball's left and top for onAttachedToWindow to restore; assumes inflation has
		// already run.
		anchorView.setVisible(false);
		EngineManager.getInstance().getSettings().setFloatBallPosition(anchorView.getLeft(), anchorView.getTop());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setTransparent();
		// The container must exist before any child is added to it.
		contentView = new WidgetContainer(this);
		addWidget(contentView);
		contentView.markRemoved();
		PlayerController playercontroller = EngineManager.getInstance().getConfigHolder();
		contentView.setSize(playercontroller.getWidth(),
				playercontroller.getHeight());
		anchorView = new FloatingBallView();
		anchorView.setup(contentView);
		anchorView.markRemoved();
		anchorView.setClickListener(menuListener);
		List list = new ArrayList();
		SharedPreferences sharedpreferences = EngineManager.getInstance().getContext().getSharedPreferences("pop_menu", 0);
		int menucount = sharedpreferences.getInt("menu_count", 0);
		// Entries read as -1 are skipped: menu_count 3 with ids 0, -1 and 4 leaves [0, 4], so
		// menucount becomes 2 and the menu gets {2, 3, 3}.
		for (int i = 0; i < menucount; i++) {
			int menuid = sharedpreferences.getInt((new StringBuilder()).append("menu_id").append(i).toString(), -1);
			if (menuid != -1) {
				list.add(Integer.valueOf(menuid));
			}
		}

		menucount = list.size();
		if (menucount == 0) {
			mainMenu = new PopupMenuView(new int[] {
					3, 3 });
		} else {
			mainMenu = new PopupMenuView(new int[] { menucount, 3, 3 });
		}
		mainMenu.setVisible(false);
		mainMenu.markRemoved();
		mainMenu.setItemClickListener(menuListener);

		for (int i = 0; i < menucount; i++) {
			int menuid = ((Integer) list.get(i)).intValue();
			CheckableMenuItem checkablemenuitem = new CheckableMenuItem();
			// Ids 0 to 4 get fixed text, icon, size and margins; any other id still becomes an
			// inserted item with none of these set.
			switch (menuid) {
			case 0:
				checkablemenuitem.setText("test1");
				checkablemenuitem.setSize(-2, 100);
				checkablemenuitem.setIconRes(R.drawable.center_pop_menu_delete);
				checkablemenuitem.leftMargin = 2;
				checkablemenuitem.topMargin = 0;
				checkablemenuitem.rightMargin = 8;
				checkablemenuitem.bottomMargin = 0;
				checkablemenuitem.setItemId(0);
				break;

			case 1:
				checkablemenuitem.setText("test2");
				checkablemenuitem.setSize(-2, 100);
				checkablemenuitem.setIconRes(R.drawable.center_pop_menu_delete_normal);
				checkablemenuitem.leftMargin = 2;
				checkablemenuitem.topMargin = 0;
				checkablemenuitem.rightMargin = 8;
				checkablemenuitem.bottomMargin = 0;
				checkablemenuitem.setItemId(1);
				break;

			case 2:
				checkablemenuitem.setText("test3");
				checkablemenuitem.setSize(-2, 100);
				checkablemenuitem.setIconRes(R.drawable.center_pop_menu_delete_pressed);
				checkablemenuitem.leftMargin = 2;
				checkablemenuitem.topMargin = 0;
				checkablemenuitem.rightMargin = 8;
				checkablemenuitem.bottomMargin = 0;
				checkablemenuitem.setItemId(2);
				break;

			case 3:
				checkablemenuitem.setText("test4");
				checkablemenuitem.setSize(-2, 100);
				checkablemenuitem.setIconRes(R.drawable.center_pop_menu_open_new);
				checkablemenuitem.leftMargin = 2;
				checkablemenuitem.topMargin = 0;
				checkablemenuitem.rightMargin = 8;
				checkablemenuitem.bottomMargin = 0;
				checkablemenuitem.setItemId(3);
				break;

			case 4:
				checkablemenuitem.setText("test5");
				checkablemenuitem.setSize(-2, 100);
				checkablemenuitem.setIconRes(R.drawable.center_pop_menu_open_new);
				checkablemenuitem.leftMargin = 2;
				checkablemenuitem.topMargin = 0;
				checkablemenuitem.rightMargin = 8;
				checkablemenuitem.bottomMargin = 0;
				checkablemenuitem.setItemId(4);
				break;

			default:
				break;
			}
			mainMenu.insertItem(checkablemenuitem, i);
		}

		// The six fixed items follow the saved ones; action 6 is pause, 3 is forward and 7 opens
		// the menu editor, matching updateLoadingItems and updateNavigationItems.
		mainMenu.setAnimationListener(mainMenuListener);
		mainMenu.addItem(R.drawable.webapp_center_pop_menu_home,
				R.string.webapp_center_pop_menu_home, 0);
		mainMenu.addItem(	R.drawable.webapp_center_pop_menu_mulwnd,
				R.string.webapp_center_pop_menu_mulwnd, 1);
		mainMenu.addItem(R.drawable.webapp_center_pop_menu_back,
				R.string.webapp_center_pop_menu_back, 2);
		mainMenu.addItem(R.drawable.webapp_center_pop_menu_pause,
				R.string.webapp_center_pop_menu_pause, 6);
		mainMenu.addItem(R.drawable.webapp_center_pop_menu_forward,
				R.string.webapp_center_pop_menu_forward, 3);
		mainMenu.addItem(R.drawable.webapp_center_pop_menu_edit,
				R.string.webapp_center_pop_menu_edit, 7);
		contentView.addChild(mainMenu);
		// Holds pause (action 6) and close (action 5); updateLoadingItems swaps its slot 0.
		secondaryMenu = new PopupMenuView(new int[] { 2 });
		secondaryMenu.setItemClickListener(menuListener);
		secondaryMenu.addItem(
				R.drawable.webapp_center_pop_menu_pause,
				R.string.webapp_center_pop_menu_pause,
				6);
		secondaryMenu.addItem(R.drawable.webapp_center_pop_menu_close,
				R.string.webapp_center_pop_menu_close, 5);
		secondaryMenu.setVisible(false);
		contentView.addChild(secondaryMenu);
		Context context = getContext();
		AnimatedPopupView stickyGroup = new AnimatedPopupView(context);
		Context context2 = getContext();
		// The card is built around stickyGroup, which is added to the container as its own child
		// just before the card.
		webView = new MultiWindowCard(context2, stickyGroup);
		contentView.addChild(stickyGroup);
		contentView.addChild(webView);
		overlayPanel = LongClickMenu.onStart();
		contentView.addChild(overlayPanel);
		// Each panel is dismissed right after being added, so all three start hidden.
		overlayPanel.dismiss();
		secondaryPanel = LongClickMenu.getLinkMenu();
		contentView.addChild(secondaryPanel);
		secondaryPanel.dismiss();
		tertiaryPanel = LongClickMenu.getSelectMenu();
		contentView.addChild(tertiaryPanel);
		tertiaryPanel.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu close the first visible one of main menu, secondary menu and the three
		// panels, and consume the key; back alone then also saves and hides a visible
		// CenterPopMenu. Search is consumed when the tab is not in mode 0. Anything else goes to
		// super.
		switch (keyCode) {
		case 4: // back
			if (mainMenu.isVisible()) {
				repositionMainMenu();
				return true;
			}
			if (secondaryMenu.isVisible()) {
				secondaryMenu.setVisible(false);
				contentView.refresh();
				return true;
			}
			if (overlayPanel.isVisible()) {
				overlayPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (secondaryPanel.isVisible()) {
				secondaryPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (tertiaryPanel.isVisible()) {
				tertiaryPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (scrollBar != null && scrollBar.isVisible()) {
				saveMenuItems();
				return true;
			}
			break;

		case 82: // menu
			if (mainMenu.isVisible()) {
				repositionMainMenu();
				return true;
			}
			if (secondaryMenu.isVisible()) {
				secondaryMenu.setVisible(false);
				contentView.refresh();
				return true;
			}
			if (overlayPanel.isVisible()) {
				overlayPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (secondaryPanel.isVisible()) {
				secondaryPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (tertiaryPanel.isVisible()) {
				tertiaryPanel.dismiss();
				contentView.refresh();
				return true;
			}
			break;

		case 84: // search
			if (currentTab.getMode() != 0) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// On a press (action 0) outside a visible popup, the first one in the same order as
		// onKeyDown is closed and the touch is consumed.
		if (event.getAction() == 0) {
			if (mainMenu.isVisible() && !mainMenu.contains(x, y)) {
				repositionMainMenu();
				return true;
			}
			if (secondaryMenu.isVisible() && !secondaryMenu.contains(x, y)) {
				secondaryMenu.setVisible(false);
				contentView.refresh();
				return true;
			}
			if (overlayPanel.isVisible() && !overlayPanel.contains(x, y)) {
				overlayPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (secondaryPanel.isVisible() && !secondaryPanel.contains(x, y)) {
				secondaryPanel.dismiss();
				contentView.refresh();
				return true;
			}
			if (tertiaryPanel.isVisible() && !tertiaryPanel.contains(x, y)) {
				tertiaryPanel.dismiss();
				contentView.refresh();
				return true;
			}
		}
		// This check runs for every action, not only presses. A touch outside a visible
		// CenterPopMenu animates it from the screen centre back onto the ball.
		if (scrollBar != null && scrollBar.isVisible()) {
			if (!scrollBar.contains(x, y)) {
				LogUtil.flush();
				if (scrollBar.isVisible()) {
					int x1 = anchorView.getLeft();
					int y1 = anchorView.getTop();
					int w = anchorView.getWidth();
					int h = anchorView.getHeight();
					int pw = EngineManager.getInstance().getConfigHolder().getWidth();
					int ph = EngineManager.getInstance().getConfigHolder().getHeight();
					scrollBar.animateBounds((pw - scrollBar.getWidth()) / 2,
							(ph - scrollBar.getHeight()) / 2,
							x1 - (scrollBar.getWidth() - w) / 2,
							y1 - (scrollBar.getHeight() - h) / 2);
				}
				return true;
			}
			// A touch inside it that hits no child falls through to the ball.
			UIControl target = scrollBar.findTouchTarget(event, x, y);
			if (target != null) {
				return true;
			}
		}
		// When the ball finds no target, the event goes to super.
		UIControl target = anchorView.findTouchTarget(event, (int) event.getX(), (int) event.getY());
		if (target == null) {
			return super.onTouchEvent(event);
		}
		return true;
	}

}
