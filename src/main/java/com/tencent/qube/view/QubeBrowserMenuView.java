/*
 * A two-row panel of eight browser menu items, sized from the screen width. Clicks are routed by
 * each item's index tag. Items either flip an engine setting, show a toast and re-sync their icon,
 * or open a dialog or exit. show and hide play animations, and the listener's animating flag
 * blocks overlapping calls. When an animation ends, the view sets its final visibility and tells
 * the container's page callback. container must be set through setTitlebarContainer before any
 * click or animation end, because both use it without a null check.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qube.dialog.BaseDialog;
import com.tencent.qube.dialog.DownloadDialog;
import com.tencent.qube.dialog.HistoryDialog;
import com.tencent.qube.dialog.SettingManagerDialog;
import com.tencent.qube.dialog.WindowCallback;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public class QubeBrowserMenuView extends LinearLayout
  implements View.OnClickListener, Animation.AnimationListener
{
  // Row 0 holds the default state, row 1 the alternate state (0 where the item has none)
  private static final int[][] iconResources = { { R.drawable.browser_menu_lighton, R.drawable.browser_menu_favorite,
      R.drawable.browser_menu_download, R.drawable.browser_menu_setting, R.drawable.browser_menu_close_history,
      R.drawable.browser_menu_no_picture, R.drawable.browser_menu_change_bg, R.drawable.browser_menu_quit },
      { R.drawable.browser_menu_lightoff, 0, 0, 0, R.drawable.browser_menu_open_history,
      R.drawable.browser_menu_have_picture, 0, 0 } };
  /**
   * Uses the same layout as iconResources, and index n belongs to item n. Item count comes from
   * row 0 of this array, so both arrays must stay the same length.
   */
  private static final int[][] labelResources = { { R.string.browser_menu_lighton, R.string.browser_menu_favorite,
      R.string.browser_menu_download, R.string.browser_menu_setting, R.string.browser_menu_close_history,
      R.string.browser_menu_no_picture, R.string.browser_menu_change_bg, R.string.browser_menu_quit },
      { R.string.browser_menu_lightoff, 0, 0, 0, R.string.browser_menu_open_history,
      R.string.browser_menu_have_picture, 0, 0 } };
  /**
   * True from an animation's start callback until its end callback.
   */
  private boolean animating;
  public QubeBrowserTitlebarMenuContainer container;
  private QubeBrowserMenuItem[] menuItems;
  private Animation showAnimation;
  private Animation hideAnimation;

  public QubeBrowserMenuView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initLayout();
  }

  private void initLayout()
  {
    setOrientation(1);
    EngineManager engine = EngineManager.getInstance();
    Context hostContext = engine.getHostContext();
    // i is the divider width, j the screen width and k a divider's height: one quarter of the
    // width left after three dividers. For example, j = 480 and i = 2 give k = (480 - 6) / 4 =
    // 118.
    int i = engine.getResources().getDimensionPixelSize(R.dimen.browser_menu_divider_size);
    int j = engine.getConfigHolder().getScreenWidth();
    int k = (j - i * 3) / 4;
    // m is 8 here, so items 0 to 3 go in the first row and 4 to 7 in the second.
    int m = labelResources[0].length;
    this.menuItems = new QubeBrowserMenuItem[m];
    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(i, k);
    View content = LayoutInflater.from(getContext()).inflate(R.layout.menu_content, null);
    LinearLayout row1 = (LinearLayout)content.findViewById(R.id.menu_row1);
    LinearLayout row2 = (LinearLayout)content.findViewById(R.id.menu_row2);
    // Center both rows horizontally
    int leftMargin = (j - k * 4 - i * 3) / 2;
    LinearLayout.LayoutParams rowParams1 = (LinearLayout.LayoutParams)row1.getLayoutParams();
    rowParams1.leftMargin = leftMargin;
    row1.setLayoutParams(rowParams1);
    LinearLayout.LayoutParams rowParams2 = (LinearLayout.LayoutParams)row2.getLayoutParams();
    rowParams2.leftMargin = leftMargin;
    row2.setLayoutParams(rowParams2);
    addView(content);
    for (int n = 0; n < m; n++)
    {
      this.menuItems[n] = ((QubeBrowserMenuItem)View.inflate(hostContext, R.layout.menu_item, null));
      QubeBrowserMenuItem item = this.menuItems[n];
      // Each item is a quarter of the screen wide, and its height -1 is MATCH_PARENT.
      item.setLayoutParams(new LinearLayout.LayoutParams(EngineManager.getInstance().getConfigHolder().getScreenWidth() / 4, -1));
      // The tag holds the index that onClick switches on.
      item.setTag(Integer.valueOf(n));
      item.setOnClickListener(this);
      item.setResourceIds(iconResources[0][n], iconResources[1][n], labelResources[0][n], labelResources[1][n]);
      // Every item starts on its row-0 resources; the toggle items are re-synced after the loop.
      item.applyState(true);
      View divider;
      // Dividers go between items in each row but not after the last one, so each row gets three.
      if (n < m / 2)
      {
        row1.addView(item);
        if (n < m / 2 - 1)
        {
          divider = new View(hostContext);
          divider.setBackgroundResource(R.drawable.browser_menu_vertical_divider);
          row1.addView(divider, dividerParams);
        }
      }
      else
      {
        row2.addView(item);
        if (n < m - 1)
        {
          divider = new View(hostContext);
          divider.setBackgroundResource(R.drawable.browser_menu_vertical_divider);
          row2.addView(divider, dividerParams);
        }
      }
    }
    // applyState(true) shows row 0. Item 0 shows "light on" while isLightOpened is false, item 4
    // shows "close history" while not incognito, and item 5 shows "no picture" while images load.
    this.menuItems[0].applyState(true ^ EngineManager.getInstance().getSettings().isLightOpened());
    this.menuItems[4].applyState(true ^ EngineManager.getInstance().getSettings().isIncognito());
    this.menuItems[5].applyState(EngineManager.getInstance().getSettings().isLoadImage());
    this.showAnimation = AnimationUtils.loadAnimation(hostContext, R.anim.browser_menu_show);
    this.hideAnimation = AnimationUtils.loadAnimation(hostContext, R.anim.browser_menu_hide);
    this.showAnimation.setAnimationListener(this);
    this.hideAnimation.setAnimationListener(this);
  }

  /**
   * These refresh methods reapply the same mappings after a setting has changed elsewhere.
   */
  protected final void refreshNightModeItem()
  {
    this.menuItems[0].applyState(!EngineManager.getInstance().getSettings().isLightOpened());
  }

  protected final void refreshNoHistoryItem()
  {
    this.menuItems[4].applyState(!EngineManager.getInstance().getSettings().isIncognito());
  }

  protected final void refreshNoPictureItem()
  {
    this.menuItems[5].applyState(EngineManager.getInstance().getSettings().isLoadImage());
  }

  public final void hide()
  {
    // Ignored while any animation runs or when the menu is already hidden.
    if ((!this.animating) && (isMenuVisible()))
    {
      this.hideAnimation.reset();
      startAnimation(this.hideAnimation);
    }
  }

  public final void hideImmediately()
  {
    // Visibility 8 is GONE. This skips the animation, the page callback and the animating flag.
    setVisibility(8);
  }

  public final boolean isAnimating()
  {
    return this.animating;
  }

  public final boolean isMenuVisible()
  {
    return getVisibility() == 0;
  }

  public void onAnimationEnd(Animation animation)
  {
    // The page callback gets false when the show animation ends and true when the hide animation
    // ends; a null callback is skipped.
    if (animation == this.showAnimation)
    {
      setVisibility(0);
      WindowCallback pageCallback = this.container.getPageCallback();
      if (pageCallback != null)
        pageCallback.onVisibilityChanged(false);
    }
    else
    {
      setVisibility(8);
      WindowCallback pageCallback = this.container.getPageCallback();
      if (pageCallback != null)
        pageCallback.onVisibilityChanged(true);
    }
    this.animating = false;
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    // Set here, so that show and hide reject new calls until onAnimationEnd clears it.
    this.animating = true;
  }

  public void onClick(View clickedView)
  {
    Integer position = (Integer)clickedView.getTag();
    if (position == null)
      return;
    switch (position.intValue())
    {
    case 0:
      // The setting is flipped and the toast follows its old value. For example, old true sets
      // light off, shows the night-mode entry toast and calls setDisplayMode(false); the icon is
      // then re-synced.
      boolean bool1 = EngineManager.getInstance().getSettings().isLightOpened();
      EngineManager.getInstance().getSettings().setLightOpened(true ^ bool1);
      if (bool1)
        Toast.makeText(getContext(), R.string.menu_tip_night_mode_entry, 0).show();
      else
        Toast.makeText(getContext(), R.string.menu_tip_night_mode_exit, 0).show();
      EngineManager.getInstance().getUiHelper().setDisplayMode(true ^ bool1);
      this.menuItems[0].applyState(true ^ EngineManager.getInstance().getSettings().isLightOpened());
      break;
    case 1:
      // Window 2 is cast to HistoryDialog, and its groups are reloaded from the history manager
      // before every show.
      HistoryDialog historyDialog = (HistoryDialog)EngineManager.getInstance().getUiHelper().getWindow(2);
      historyDialog.getAdapter().setGroupedChildren(EngineManager.getInstance().getHistoryManager().loadGroups());
      historyDialog.getAdapter().notifyDataSetChanged();
      historyDialog.show();
      break;
    case 2:
      ((DownloadDialog)EngineManager.getInstance().getUiHelper().getWindow(3)).show();
      break;
    case 3:
      ((SettingManagerDialog)EngineManager.getInstance().getUiHelper().getWindow(1)).show();
      break;
    case 4:
      // Old false turns incognito on and shows the entry toast; old true shows the exit toast.
      boolean bool2 = EngineManager.getInstance().getSettings().isIncognito();
      EngineManager.getInstance().getSettings().setIncognito(true ^ bool2);
      if (!bool2)
        Toast.makeText(getContext(), R.string.menu_tip_nohistory_mode_entry, 0).show();
      else
        Toast.makeText(getContext(), R.string.menu_tip_nohistory_mode_exit, 0).show();
      this.menuItems[4].applyState(true ^ EngineManager.getInstance().getSettings().isIncognito());
      break;
    case 5:
      // Old true stops image loading, shows the no-picture entry toast and calls
      // setFramesActive(false).
      boolean bool3 = EngineManager.getInstance().getSettings().isLoadImage();
      EngineManager.getInstance().getSettings().setLoadImage(true ^ bool3);
      if (!bool3)
        Toast.makeText(getContext(), R.string.menu_tip_nopicture_mode_exit, 0).show();
      else
        Toast.makeText(getContext(), R.string.menu_tip_nopicture_mode_entry, 0).show();
      EngineManager.getInstance().getUiHelper().setFramesActive(true ^ bool3);
      this.menuItems[5].applyState(EngineManager.getInstance().getSettings().isLoadImage());
      break;
    case 6:
      // Records click id 18, then opens the same window as item 3 with an action_id argument.
      EngineManager.getInstance().getSessionState().recordClick(Integer.valueOf(18));
      BaseDialog settingDialog = EngineManager.getInstance().getUiHelper().getWindow(1);
      settingDialog.putArg("action_id", Integer.valueOf(205));
      settingDialog.show();
      break;
    case 7:
      Context hostContext = EngineManager.getInstance().getHostContext();
      // Either asks for confirmation or finishes the host at once, as the exit-confirm setting
      // says.
      if (EngineManager.getInstance().getSettings().isExitWithConfirm())
        ExitConfirmDialog.showExitConfirm(hostContext);
      else
        EngineManager.getInstance().finishHost();
      break;
    default:
      // An unknown index returns before any hiding or scheduling.
      return;
    }
    // Items that open a dialog (1, 2, 3 and 6) call hideMenuAndReset; the toggles and quit call
    // hideMenuIfShown.
    if ((position.intValue() == 1) || (position.intValue() == 2) || (position.intValue() == 3) || (position.intValue() == 6))
      this.container.hideMenuAndReset();
    else
      this.container.hideMenuIfShown();
    // Posts a MenuShowRunnable 100 ms later, the same as scheduleRefresh.
    postDelayed(new MenuShowRunnable(this), 100L);
  }

  protected final void scheduleRefresh()
  {
    postDelayed(new MenuShowRunnable(this), 100L);
  }

  public final void setTitlebarContainer(QubeBrowserTitlebarMenuContainer titlebarContainer)
  {
    this.container = titlebarContainer;
  }

  public final void show()
  {
    if ((!this.animating) && (!isMenuVisible()))
    {
      // Made visible before the animation starts so that it is drawn while it runs.
      setVisibility(0);
      this.showAnimation.reset();
      startAnimation(this.showAnimation);
    }
  }
}
