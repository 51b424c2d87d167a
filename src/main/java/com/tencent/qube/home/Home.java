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
  public boolean mEditMode;
  private QubeBrowserTitlebarMenuContainer titlebarMenu = null;
  private int lastIndex = -1;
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

  public Home(Context paramContext)
  {
    this(paramContext, null);
  }

  public Home(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.mDragController = new DragController(EngineManager.getInstance().getHostContext());
    this.mInflater = EngineManager.getInstance().getLayoutInflater();
    setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    View localHomeView = EngineManager.getInstance().getLayoutInflater().inflate(R.layout.home, this);
    DragController localDragController = this.mDragController;
    DragLayer localDragLayer = (DragLayer)findViewById(R.id.drag_layer);
    localDragLayer.setDragController(localDragController);
    ((HomeBGMoveView)localDragLayer.findViewById(R.id.homeBGMoveView)).setHome(this);
    this.mWorkspace = ((Workspace)localDragLayer.findViewById(R.id.workspace));
    this.mWorkspace.setHome(this);
    this.mWorkspace.setHapticFeedbackEnabled(false);
    this.mWorkspace.setOnLongClickListener(this);
    this.mWorkspace.setOnClickListener(this);
    this.mWorkspace.setDragController(localDragController);
    localDragController.addDropTarget(this.mWorkspace);
    localDragController.setHome(this);
    this.handleZone = ((ViewGroup)localDragLayer.findViewById(R.id.handle_zone));
    this.deleteZone = ((DeleteZone)this.handleZone.findViewById(R.id.delete_zone));
    this.deleteZone.setDragController(localDragController);
    this.deleteZone.setHome(this);
    localDragController.addDropTarget(this.deleteZone);
    this.modifyZone = ((ModifyZone)this.handleZone.findViewById(R.id.modify_zone));
    this.modifyZone.setHome(this);
    localDragController.addDropTarget(this.modifyZone);
    this.mDockBar = ((DockBar)localDragLayer.findViewById(R.id.dockbar));
    this.mDockBar.setOnClickListener(this);
    localDragController.addDragListener(this.modifyZone);
    localDragController.addDragListener(this.deleteZone);
    localDragController.setDragScroller(this.mWorkspace);
    localDragController.setScrollView(localDragLayer);
    localDragController.setMoveTarget(this.mWorkspace);
    this.screenCount = this.mWorkspace.getChildCount();
    this.indicator = ((ScreenIndicator)localDragLayer.findViewById(R.id.screen_indicator));
    this.indicator.setWorkspace(this.mWorkspace);
    this.dockDivider = ((ImageView)localDragLayer.findViewById(R.id.dock_divider));
    View localView = ((Activity)this.context).getWindow().getDecorView();
    if (!localView.isDrawingCacheEnabled())
    {
      localView.setDrawingCacheEnabled(true);
      localView.buildDrawingCache();
      localView.getDrawingCache();
    }
    loadItems(EngineManager.getInstance().getHomeManager().getItems());
    this.bgMoveView = ((HomeBGMoveView)localHomeView.findViewById(R.id.homeBGMoveView));
    this.titlebarMenu = ((QubeBrowserTitlebarMenuContainer)findViewById(R.id.titlebar_menu_container));
    this.titlebarMenu.setPageTitle(getResources().getString(R.string.home_addressbar_hint));
    setFocusable(true);
    setFocusableInTouchMode(true);
    setDockBarState(EngineManager.getInstance().getUiHelper().getFrameCount());
    setNightMode(EngineManager.getInstance().getSettings().isLightOpened());
  }

  private View createItemView(BookmarkItem paramBookmarkItem)
  {
    View localView = this.mInflater.inflate(R.layout.application, null, false);
    ImageView localImageView1 = (ImageView)localView.findViewById(R.id.icon_new);
    if (paramBookmarkItem.isNew == 1)
      localImageView1.setVisibility(0);
    else
      localImageView1.setVisibility(8);
    ImageView localImageView2 = (ImageView)localView.findViewById(R.id.img_app_image);
    TextView localTextView = (TextView)localView.findViewById(R.id.tv_app_name);
    bindIcon(paramBookmarkItem, localImageView2);
    localImageView2.setAdjustViewBounds(true);
    localTextView.setText(paramBookmarkItem.title);
    localView.setTag(paramBookmarkItem);
    localView.setOnClickListener(this);
    return localView;
  }

  private static void bindIcon(BookmarkItem paramBookmarkItem, ImageView paramImageView)
  {
    if (paramBookmarkItem.iconType == -1)
    {
      paramImageView.setImageResource(R.drawable.fast_link_item_default);
    }
    else if (paramBookmarkItem.iconType == 0)
    {
      if (paramBookmarkItem.icon != null)
        paramImageView.setImageBitmap(paramBookmarkItem.icon);
      else
        paramImageView.setImageResource(R.drawable.fast_link_item_default);
    }
    else if (paramBookmarkItem.iconType == 1)
    {
      paramImageView.setImageResource(R.drawable.edit_icon_2);
    }
    else if (paramBookmarkItem.iconType == 2)
    {
      paramImageView.setImageResource(R.drawable.edit_icon_3);
    }
    else if (paramBookmarkItem.iconType == 3)
    {
      paramImageView.setImageResource(R.drawable.edit_icon_4);
    }
  }

  private void loadItems(ArrayList<BookmarkItem> paramArrayList)
  {
    int i = paramArrayList.size();
    for (int j = 0; j < i; j++)
    {
      BookmarkItem localBookmarkItem = (BookmarkItem)paramArrayList.get(j);
      View localView = createItemView(localBookmarkItem);
      this.mWorkspace.addItemAt(localView, localBookmarkItem.cellX, localBookmarkItem.cellY, localBookmarkItem.screen);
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

  public final void setDockBarState(int paramInt)
  {
    this.mDockBar.setIconIndex(paramInt);
  }

  public final void updateItem(BookmarkItem paramBookmarkItem)
  {
    if (paramBookmarkItem != null)
      updateItemView(paramBookmarkItem, 0);
  }

  // paramInt: 1 keeps the title, 2 keeps the icon
  public final void updateItemView(BookmarkItem paramBookmarkItem, int paramInt)
  {
    LinearLayout localLinearLayout = (LinearLayout)findViewWithTag(paramBookmarkItem);
    if (localLinearLayout != null)
    {
      if (paramInt != 2)
      {
        ImageView localImageView = (ImageView)localLinearLayout.findViewById(R.id.img_app_image);
        bindIcon(paramBookmarkItem, localImageView);
        localImageView.setAdjustViewBounds(true);
      }
      if ((paramBookmarkItem.title != null) && (paramInt != 1))
        ((TextView)localLinearLayout.findViewById(R.id.tv_app_name)).setText(paramBookmarkItem.title);
      localLinearLayout.setTag(paramBookmarkItem);
      EngineManager.getInstance().getHomeManager().updateLink(paramBookmarkItem);
      localLinearLayout.setOnClickListener(this);
      localLinearLayout.invalidate();
    }
  }

  public final void setBackgroundImage(String paramString)
  {
    if (this.bgMoveView != null)
      this.bgMoveView.setBackgroundPath(paramString);
  }

  public final void renameShortcut(String paramString1, String paramString2)
  {
    if ((paramString1 != null) && (!"".equals(paramString1.trim())) && (paramString2 != null) && (!"".equals(paramString2.trim())) && (!paramString2.equals(EngineManager.getInstance().getContext().getResources().getString(R.string.unknown_title))))
    {
      List localList = EngineManager.getInstance().getHomeManager().getItems();
      int i = localList.size();
      for (int j = 0; j < i; j++)
      {
        BookmarkItem localBookmarkItem = (BookmarkItem)localList.get(j);
        if ((UrlUtils.isSameUrl(paramString1, localBookmarkItem.url)) && (localBookmarkItem.title.equals(getResources().getString(R.string.shortcut_no_title))))
        {
          localBookmarkItem.title = paramString2;
          updateItemView(localBookmarkItem, 2);
        }
      }
    }
  }

  public final void setNightMode(boolean paramBoolean)
  {
    View localView = findViewById(R.id.night_mask);
    if (localView != null)
    {
      localView.setVisibility(paramBoolean ? 8 : 0);
      ((QubeNightMaskView)localView).resetMask();
      localView.bringToFront();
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
      this.mWorkspace.setOnLongClickListener(this);
    }
  }

  public final void addItem(BookmarkItem paramBookmarkItem)
  {
    View localView = createItemView(paramBookmarkItem);
    localView.setTag(paramBookmarkItem);
    localView.setOnLongClickListener(this);
    localView.setOnClickListener(this);
    this.mWorkspace.addNewItemAt(localView, paramBookmarkItem.cellX, paramBookmarkItem.cellY, paramBookmarkItem.screen);
  }

  public final void flashScreenIndicator()
  {
    if (this.indicator != null)
    {
      if (this.indicator.getVisibility() != 0)
        this.indicator.fadeIn();
      this.handler.removeMessages(0);
      this.handler.sendEmptyMessageDelayed(0, 1200L);
    }
  }

  public final void showScreenIndicator()
  {
    if (this.indicator.getVisibility() != 0)
      this.indicator.fadeIn();
  }

  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // in edit mode only HOME and SEARCH key-up pass through
    if ((!this.mEditMode) || (paramKeyEvent.getKeyCode() == 3) || ((paramKeyEvent.getKeyCode() == 84) && (paramKeyEvent.getAction() == 1)))
    {
      int i = paramKeyEvent.getKeyCode();
      if ((i == 82) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0))
      {
        if ((!this.mDockBar.isBusy()) && (!EngineManager.getInstance().getUiHelper().isLoading()))
          this.titlebarMenu.showTitlebarMenu();
      }
      else if ((i == 4) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0) && (this.titlebarMenu.isBrowserMenuShowing()))
      {
        this.titlebarMenu.hideMenuIfShown();
      }
      else
      {
        bool = super.dispatchKeyEvent(paramKeyEvent);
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

  public void onClick(View paramView)
  {
    BookmarkItem localBookmarkItem1 = (BookmarkItem)paramView.getTag();
    if (localBookmarkItem1 != null)
    {
      EngineManager.getInstance().getHomeManager().clearNewFlag(localBookmarkItem1);
      View localView = paramView.findViewById(R.id.icon_new);
      if (localView != null)
        localView.setVisibility(8);
      if (((localBookmarkItem1 instanceof BookmarkItem)) && (!this.mDockBar.isBusy()))
      {
        BookmarkItem localBookmarkItem2 = (BookmarkItem)paramView.getTag();
        if (localBookmarkItem2.id != -1)
        {
          if (localBookmarkItem1.itemType == 100)
          {
            if (getResources().getString(R.string.two_dimensional_code).equals(localBookmarkItem2.title))
              ((QrCodeDialog)EngineManager.getInstance().getUiHelper().getWindow(7)).show();
            else if (getResources().getString(R.string.audio_input).equals(localBookmarkItem2.title))
              ((VoiceRecognitionDialog)EngineManager.getInstance().getUiHelper().getWindow(6)).show();
            else
              EngineManager.getInstance().getUiHelper().loadUrl(localBookmarkItem2.url, "");
          }
          else
          {
            EngineManager.getInstance().getUiHelper().loadUrl(localBookmarkItem2.url, "");
            if (localBookmarkItem2.title.equals(getResources().getString(R.string.shortcut_no_title)))
              EngineManager.getInstance().getUiHelper().getCurrentFrame().setHistoryUrl(localBookmarkItem2.url);
          }
          if (localBookmarkItem2.icon == null)
            EngineManager.getInstance().getHomeManager().requestLinkIcon(localBookmarkItem2.url);
        }
      }
    }
  }

  protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect)
  {
    super.onFocusChanged(paramBoolean, paramInt, paramRect);
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public boolean onLongClick(View paramView)
  {
    View localCellView = !(paramView instanceof CellLayout) ? (View)paramView.getParent() : paramView;
    CellInfo localCellInfo = (CellInfo)localCellView.getTag();
    if (localCellInfo != null)
    {
      View localView = localCellInfo.cell;
      if (this.mWorkspace.allowLongPress())
      {
        if (localView == null)
        {
          if (localCellInfo.valid)
          {
            this.mWorkspace.handleEmptyLongPress();
            return false;
          }
        }
        else
        {
          addScreen();
          this.mWorkspace.startDrag(localCellInfo);
          this.deleteZone.setVisibility(0);
          this.mDockBar.setVisibility(4);
        }
      }
    }
    return true;
  }

  public void onWindowFocusChanged(boolean paramBoolean)
  {
    if (this.mDragController != null)
      this.mDragController.cancelDrag();
  }
}
