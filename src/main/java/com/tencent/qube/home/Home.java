/*
 * Builds the browser home screen. It inflates the layout, wires one DragController to the
 * workspace, the delete and modify zones and the dock bar, then fills the workspace with the home
 * manager's bookmark items, one view per item tagged with its BookmarkItem. Those tags tie the
 * parts together: onClick reads them to open links or dialogs, updateItemView finds views by them,
 * and long-press starts drags from the cell's CellInfo. mEditMode gates key handling, screenCount
 * tracks workspace pages, and handler takes delayed messages for the screen indicator.
 */
package com.tencent.qube.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qube.audio.VoiceRecognitionDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.drag.DragController;
import com.tencent.qube.home.drag.DragLayer;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.home.item.DeleteZone;
import com.tencent.qube.home.item.DockBar;
import com.tencent.qube.home.item.ModifyZone;
import com.tencent.qube.home.ui.CellInfo;
import com.tencent.qube.home.ui.CellLayout;
import com.tencent.qube.qrcode.view.QrCodeDialog;
import com.tencent.qube.util.UrlUtils;
import com.tencent.qube.view.QubeBrowserTitlebarMenuContainer;
import com.tencent.qube.view.QubeNightMaskView;
import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.List;

public class Home extends RelativeLayout
  implements View.OnClickListener, View.OnLongClickListener
{
  /**
   * While true, dispatchKeyEvent consumes most keys without acting on them.
   */
  public boolean mEditMode;
  private QubeBrowserTitlebarMenuContainer titlebarMenu = null;
  private int lastIndex = -1;
  /**
   * Starts as the inflated page count and rises only through addScreen, which caps it at 9.
   */
  public int screenCount = 0;
  public Handler handler = new HomeHandler(this);
  private Context context;
  private DragController mDragController;
  private LayoutInflater mInflater;
  private Workspace mWorkspace;
  private ViewGroup handleZone;
  private DeleteZone deleteZone;
  private ModifyZone modifyZone;
  private DockBar mDockBar;
  ScreenIndicator indicator;
  private ImageView dockDivider;
  public HomeBGMoveView bgMoveView;

  public Home(Context ctx)
  {
    this(ctx, null);
  }

  public Home(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);
    this.context = ctx;
    this.mDragController = new DragController(EngineManager.getInstance().getHostContext());
    this.mInflater = EngineManager.getInstance().getLayoutInflater();
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    View homeView = EngineManager.getInstance().getLayoutInflater().inflate(R.layout.home, this);
    DragController dragController = this.mDragController;
    DragLayer dragLayer = (DragLayer)findViewById(R.id.drag_layer);
    dragLayer.setDragController(dragController);
    ((HomeBGMoveView)dragLayer.findViewById(R.id.homeBGMoveView)).setHome(this);
    this.mWorkspace = ((Workspace)dragLayer.findViewById(R.id.workspace));
    this.mWorkspace.setHome(this);
    this.mWorkspace.setHapticFeedbackEnabled(false);
    this.mWorkspace.setOnLongClickListener(this);
    this.mWorkspace.setOnClickListener(this);
    this.mWorkspace.setDragController(dragController);
    // The workspace, delete zone and modify zone are the drop targets; the modify and delete zones
    // are also registered as drag listeners.
    dragController.addDropTarget(this.mWorkspace);
    dragController.setHome(this);
    this.handleZone = ((ViewGroup)dragLayer.findViewById(R.id.handle_zone));
    this.deleteZone = ((DeleteZone)this.handleZone.findViewById(R.id.delete_zone));
    this.deleteZone.setDragController(dragController);
    this.deleteZone.setHome(this);
    dragController.addDropTarget(this.deleteZone);
    this.modifyZone = ((ModifyZone)this.handleZone.findViewById(R.id.modify_zone));
    this.modifyZone.setHome(this);
    dragController.addDropTarget(this.modifyZone);
    this.mDockBar = ((DockBar)dragLayer.findViewById(R.id.dockbar));
    this.mDockBar.setOnClickListener(this);
    dragController.addDragListener(this.modifyZone);
    dragController.addDragListener(this.deleteZone);
    dragController.setDragScroller(this.mWorkspace);
    dragController.setScrollView(dragLayer);
    dragController.setMoveTarget(this.mWorkspace);
    this.screenCount = this.mWorkspace.getChildCount();
    this.indicator = ((ScreenIndicator)dragLayer.findViewById(R.id.screen_indicator));
    this.indicator.setWorkspace(this.mWorkspace);
    this.dockDivider = ((ImageView)dragLayer.findViewById(R.id.dock_divider));
    // Casting the context to Activity means this view can only be built with an Activity context;
    // the window's drawing cache is switched on once if it is off.
    View decorView = ((Activity)this.context).getWindow().getDecorView();
    if (!decorView.isDrawingCacheEnabled())
    {
      decorView.setDrawingCacheEnabled(true);
      decorView.buildDrawingCache();
      decorView.getDrawingCache();
    }
    loadItems(EngineManager.getInstance().getHomeManager().getItems());
    this.bgMoveView = ((HomeBGMoveView)homeView.findViewById(R.id.homeBGMoveView));
    this.titlebarMenu = ((QubeBrowserTitlebarMenuContainer)findViewById(R.id.titlebar_menu_container));
    this.titlebarMenu.setPageTitle(getResources().getString(R.string.home_addressbar_hint));
    setFocusable(true);
    setFocusableInTouchMode(true);
    setDockBarState(EngineManager.getInstance().getUiHelper().getFrameCount());
    // Must stay after titlebarMenu is assigned, because setNightMode calls showMenuPage on it.
    setNightMode(EngineManager.getInstance().getSettings().isLightOpened());
  }

  /**
   * Inflates one shortcut cell. The badge is shown (VISIBLE 0) only when isNew is 1 and removed
   * from layout (GONE 8) otherwise. The item becomes the view's tag, which is how onClick and
   * updateItemView find their data; the long-click listener is not set here, only in addItem.
   */
  private View createItemView(BookmarkItem item)
  {
    View itemView = this.mInflater.inflate(R.layout.application, null, false);
    ImageView newIcon = (ImageView)itemView.findViewById(R.id.icon_new);
    if (item.isNew == 1)
      newIcon.setVisibility(0);
    else
      newIcon.setVisibility(8);
    ImageView iconView = (ImageView)itemView.findViewById(R.id.img_app_image);
    TextView nameView = (TextView)itemView.findViewById(R.id.tv_app_name);
    bindIcon(item, iconView);
    iconView.setAdjustViewBounds(true);
    nameView.setText(item.title);
    itemView.setTag(item);
    itemView.setOnClickListener(this);
    return itemView;
  }

  /**
   * iconType -1, or 0 without a bitmap, falls back to the default image; 1 to 3 pick the three
   * edit icons; any other value leaves the ImageView unchanged.
   */
  private static void bindIcon(BookmarkItem item, ImageView iconView)
  {
    if (item.iconType == -1)
    {
      iconView.setImageResource(R.drawable.fast_link_item_default);
    }
    else if (item.iconType == 0)
    {
      if (item.icon != null)
        iconView.setImageBitmap(item.icon);
      else
        iconView.setImageResource(R.drawable.fast_link_item_default);
    }
    else if (item.iconType == 1)
    {
      iconView.setImageResource(R.drawable.edit_icon_2);
    }
    else if (item.iconType == 2)
    {
      iconView.setImageResource(R.drawable.edit_icon_3);
    }
    else if (item.iconType == 3)
    {
      iconView.setImageResource(R.drawable.edit_icon_4);
    }
  }

  /**
   * Each item goes to its saved cellX, cellY and screen; finishLoading runs once after the whole
   * list, followed by a single layout request.
   */
  private void loadItems(ArrayList<BookmarkItem> items)
  {
    int i = items.size();
    for (int j = 0; j < i; j++)
    {
      BookmarkItem item = (BookmarkItem)items.get(j);
      View itemView = createItemView(item);
      this.mWorkspace.addItemAt(itemView, item.cellX, item.cellY, item.screen);
    }
    this.mWorkspace.finishLoading();
    this.mWorkspace.requestLayout();
  }

  public final ViewGroup getHandleZone()
  {
    return this.handleZone;
  }

  public final ImageView getDockDivider()
  {
    return this.dockDivider;
  }

  public final Workspace getWorkspace()
  {
    return this.mWorkspace;
  }

  public final DockBar getDockBar()
  {
    return this.mDockBar;
  }

  public final void refreshBackground()
  {
    if (this.bgMoveView != null)
      this.bgMoveView.refreshBackground();
  }

  public final void setDockBarState(int iconIndex)
  {
    this.mDockBar.setIconIndex(iconIndex);
  }

  public final void updateItem(BookmarkItem item)
  {
    if (item != null)
      updateItemView(item, 0);
  }

  // keep: 1 keeps the title, 2 keeps the icon
  public final void updateItemView(BookmarkItem item, int keep)
  {
    // findViewWithTag compares tags with equals; the cast expects the application layout's root to
    // be a LinearLayout. When no view matches, nothing changes and the link is not saved through
    // updateLink.
    LinearLayout itemView = (LinearLayout)findViewWithTag(item);
    if (itemView != null)
    {
      if (keep != 2)
      {
        ImageView iconView = (ImageView)itemView.findViewById(R.id.img_app_image);
        bindIcon(item, iconView);
        iconView.setAdjustViewBounds(true);
      }
      if ((item.title != null) && (keep != 1))
        ((TextView)itemView.findViewById(R.id.tv_app_name)).setText(item.title);
      itemView.setTag(item);
      EngineManager.getInstance().getHomeManager().updateLink(item);
      itemView.setOnClickListener(this);
      itemView.invalidate();
    }
  }

  public final void setBackgroundImage(String path)
  {
    if (this.bgMoveView != null)
      this.bgMoveView.setBackgroundPath(path);
  }

  /**
   * Renames every item whose URL matches and whose title is still the no-title placeholder; a
   * blank url or title, or the unknown-title string, does nothing. Keep value 2 leaves the icon
   * alone, so only the new title is bound.
   */
  public final void renameShortcut(String url, String title)
  {
    if ((url != null) && (!"".equals(url.trim())) && (title != null) && (!"".equals(title.trim())) && (!title.equals(EngineManager.getInstance().getContext().getResources().getString(R.string.unknown_title))))
    {
      List items = EngineManager.getInstance().getHomeManager().getItems();
      int i = items.size();
      for (int j = 0; j < i; j++)
      {
        BookmarkItem item = (BookmarkItem)items.get(j);
        if ((UrlUtils.isSameUrl(url, item.url)) && (item.title.equals(getResources().getString(R.string.shortcut_no_title))))
        {
          item.title = title;
          updateItemView(item, 2);
        }
      }
    }
  }

  public final void setNightMode(boolean lightOn)
  {
    View maskView = findViewById(R.id.night_mask);
    if (maskView != null)
    {
      // Light on hides the mask (GONE); light off shows it, and bringToFront keeps it drawn above
      // the rest of the home screen.
      maskView.setVisibility(lightOn ? 8 : 0);
      ((QubeNightMaskView)maskView).resetMask();
      maskView.bringToFront();
    }
    this.titlebarMenu.showMenuPage();
  }

  public final int[] getWorkspaceSize()
  {
    return this.mWorkspace.getGridSize();
  }

  public final void addScreen()
  {
    if (this.screenCount < 9)
    {
      this.mWorkspace.addView(this.mInflater.inflate(R.layout.workspace_screen, null));
      this.screenCount = (1 + this.screenCount);
      // Limited to 9 pages; the workspace long-click listener is set again after each added page.
      this.mWorkspace.setOnLongClickListener(this);
    }
  }

  /**
   * Unlike loadItems, new items also get the long-click listener and are placed through
   * addNewItemAt.
   */
  public final void addItem(BookmarkItem item)
  {
    View itemView = createItemView(item);
    itemView.setTag(item);
    itemView.setOnLongClickListener(this);
    itemView.setOnClickListener(this);
    this.mWorkspace.addNewItemAt(itemView, item.cellX, item.cellY, item.screen);
  }

  public final void flashScreenIndicator()
  {
    if (this.indicator != null)
    {
      if (this.indicator.getVisibility() != 0)
        this.indicator.fadeIn();
      // Removing pending message 0 first leaves only one, due 1200 ms after the latest call, so
      // repeated calls postpone it instead of stacking.
      this.handler.removeMessages(0);
      this.handler.sendEmptyMessageDelayed(0, 1200L);
    }
  }

  public final void showScreenIndicator()
  {
    if (this.indicator.getVisibility() != 0)
      this.indicator.fadeIn();
  }

  /**
   * Key codes are the platform constants 3 HOME, 4 BACK, 82 MENU and 84 SEARCH; action 0 is down
   * and 1 is up. Blocked keys return true and are thereby consumed.
   */
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean bool = true;
    // in edit mode only HOME and SEARCH key-up pass through
    if ((!this.mEditMode) || (event.getKeyCode() == 3) || ((event.getKeyCode() == 84) && (event.getAction() == 1)))
    {
      int i = event.getKeyCode();
      // Acts on the first MENU press only; the key is consumed even when the menu stays shut
      // because the dock bar is busy or a page is loading.
      if ((i == 82) && (event.getAction() == 0) && (event.getRepeatCount() == 0))
      {
        if ((!this.mDockBar.isBusy()) && (!EngineManager.getInstance().getUiHelper().isLoading()))
          this.titlebarMenu.showTitlebarMenu();
      }
      else if ((i == 4) && (event.getAction() == 0) && (event.getRepeatCount() == 0) && (this.titlebarMenu.isBrowserMenuShowing()))
      {
        // BACK closes the title bar menu only while it is showing; otherwise BACK reaches normal
        // dispatch.
        this.titlebarMenu.hideMenuIfShown();
      }
      else
      {
        bool = super.dispatchKeyEvent(event);
      }
    }
    return bool;
  }

  public final void hideTitlebarMenu()
  {
    this.titlebarMenu.closeMenuPage();
  }

  public final void showTitlebarMenu()
  {
    this.titlebarMenu.openMenuPage();
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    setFocusableInTouchMode(true);
    setFocusable(true);
    requestFocus();
  }

  /**
   * A click on a tagged view clears the item's new flag and hides its badge even while the dock
   * bar is busy; items with id -1 open nothing.
   */
  public void onClick(View view)
  {
    BookmarkItem item = (BookmarkItem)view.getTag();
    if (item != null)
    {
      EngineManager.getInstance().getHomeManager().clearNewFlag(item);
      View newIcon = view.findViewById(R.id.icon_new);
      if (newIcon != null)
        newIcon.setVisibility(8);
      if (((item instanceof BookmarkItem)) && (!this.mDockBar.isBusy()))
      {
        BookmarkItem bookmark = (BookmarkItem)view.getTag();
        if (bookmark.id != -1)
        {
          // Type 100 items are built-in tools told apart by title: the QR code string opens window
          // 7, the audio input string opens window 6, and any other title loads its URL.
          if (item.itemType == 100)
          {
            if (getResources().getString(R.string.two_dimensional_code).equals(bookmark.title))
              ((QrCodeDialog)EngineManager.getInstance().getUiHelper().getWindow(7)).show();
            else if (getResources().getString(R.string.audio_input).equals(bookmark.title))
              ((VoiceRecognitionDialog)EngineManager.getInstance().getUiHelper().getWindow(6)).show();
            else
              EngineManager.getInstance().getUiHelper().loadUrl(bookmark.url, "");
          }
          else
          {
            EngineManager.getInstance().getUiHelper().loadUrl(bookmark.url, "");
            // Placeholder-titled shortcuts also record their URL in the current frame's history.
            if (bookmark.title.equals(getResources().getString(R.string.shortcut_no_title)))
              EngineManager.getInstance().getUiHelper().getCurrentFrame().setHistoryUrl(bookmark.url);
          }
          // Items still without a bitmap ask the home manager for an icon each time they are
          // opened.
          if (bookmark.icon == null)
            EngineManager.getInstance().getHomeManager().requestLinkIcon(bookmark.url);
        }
      }
    }
  }

  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }

  public boolean onLongClick(View view)
  {
    // A press on a child cell uses its parent, whose CellInfo tag describes the pressed cell. An
    // empty, valid cell goes to handleEmptyLongPress and returns false. An occupied one adds a
    // page (up to the cap), starts the drag, shows the delete zone and hides the dock bar
    // (INVISIBLE 4). Every other case returns true.
    View cellView = !(view instanceof CellLayout) ? (View)view.getParent() : view;
    CellInfo cellInfo = (CellInfo)cellView.getTag();
    if (cellInfo != null)
    {
      View cell = cellInfo.cell;
      if (this.mWorkspace.allowLongPress())
      {
        if (cell == null)
        {
          if (cellInfo.valid)
          {
            this.mWorkspace.handleEmptyLongPress();
            return false;
          }
        }
        else
        {
          addScreen();
          this.mWorkspace.startDrag(cellInfo);
          this.deleteZone.setVisibility(0);
          this.mDockBar.setVisibility(4);
        }
      }
    }
    return true;
  }

  /**
   * Any window focus change, gained or lost, cancels a drag in progress; super is not called.
   */
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    if (this.mDragController != null)
      this.mDragController.cancelDrag();
  }
}
