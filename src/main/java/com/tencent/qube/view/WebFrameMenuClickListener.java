/*
 * Handles clicks in the web frame. The anchor view hides itself and the keyboard and then opens
 * the main menu. LabelView clicks dispatch on the widget's layer value, as set by
 * PopupMenuView.addItem. Layers 0 to 4 also record a click statistic, the others hide, reposition
 * or refresh menus, and layers outside 0 to 8 are ignored.
 */
package com.tencent.qube.view;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.ControlWidget;
import com.tencent.mtt.controls.LabelView;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.stat.TrafficStatManager;
import com.tencent.qube.util.LogUtil;

final class WebFrameMenuClickListener
  implements ClickListener
{
  final QubeWebFrameView webFrameView;

  WebFrameMenuClickListener(QubeWebFrameView view)
  {
    this.webFrameView = view;
  }

  @Override
  public final void onClick(ControlWidget widget)
  {
    TrafficStatManager statManager = EngineManager.getInstance().getSessionState();
    // The anchor hides itself and the keyboard, then opens the main menu.
    if (widget.equals(this.webFrameView.anchorView))
    {
      this.webFrameView.anchorView.setVisible(false);
      EngineManager.getInstance().getConfigHolder();
      View frameView = this.webFrameView;
      InputMethodManager inputMethodManager = EngineManager.getInstance().getInputMethodManager();
      if (inputMethodManager.isActive())
        inputMethodManager.hideSoftInputFromWindow(frameView.getWindowToken(), 0);
      QubeWebFrameView.showMainMenu(this.webFrameView);
    }
    else if (widget instanceof LabelView)
    {
      switch (widget.layer)
      {
      case 0:
        statManager.recordClick(Integer.valueOf(28));
        this.webFrameView.mainMenu.setVisible(false);
        EngineManager.getInstance().getUiHelper().handleBackAction(1);
        break;
      case 1:
        statManager.recordClick(Integer.valueOf(29));
        LogUtil.flush();
        this.webFrameView.mainMenu.setVisible(false);
        EngineManager.getInstance().getUiHelper().handleBackAction(2);
        break;
      case 2:
        statManager.recordClick(Integer.valueOf(25));
        // The layer value is stored in timeout before the main menu is repositioned.
        this.webFrameView.timeout = 2;
        this.webFrameView.repositionMainMenu();
        break;
      case 3:
        statManager.recordClick(Integer.valueOf(27));
        this.webFrameView.timeout = 3;
        this.webFrameView.repositionMainMenu();
        break;
      case 4:
        statManager.recordClick(Integer.valueOf(26));
        LogUtil.flush();
        this.webFrameView.timeout = 4;
        if (this.webFrameView.mainMenu.isVisible())
          this.webFrameView.repositionMainMenu();
        // Marked before the mode check, so the flag is set even when no reload happens.
        this.webFrameView.currentTab.skipModeReset = true;
        // The reload runs only when the current tab's mode is not 0.
        if (this.webFrameView.currentTab.getMode() != 0)
        {
          if (this.webFrameView.secondaryMenu.isVisible())
            this.webFrameView.secondaryMenu.setVisible(false);
          this.webFrameView.contentView.refresh();
          this.webFrameView.currentTab.getWebView().reload();
        }
        break;
      case 5:
        LogUtil.flush();
        this.webFrameView.secondaryMenu.setVisible(false);
        this.webFrameView.contentView.refresh();
        EngineManager.getInstance().getUiHelper().dismissWindow(4);
        break;
      case 6:
        // Only this case checks currentTab for null before using it.
        if (this.webFrameView.currentTab != null)
          this.webFrameView.currentTab.getWebView().stopLoading();
        if (this.webFrameView.mainMenu.isVisible())
          this.webFrameView.repositionMainMenu();
        if (this.webFrameView.secondaryMenu.isVisible())
        {
          this.webFrameView.secondaryMenu.setVisible(false);
          this.webFrameView.contentView.refresh();
        }
        break;
      case 7:
        // The scroll bar is created on first use, before it is shown and laid out.
        if (this.webFrameView.scrollBar == null)
          QubeWebFrameView.createScrollBar(this.webFrameView);
        this.webFrameView.mainMenu.setVisible(false);
        this.webFrameView.scrollBar.setVisible(true);
        this.webFrameView.scrollBar.layoutChildren();
        this.webFrameView.scrollBar.refresh();
        break;
      case 8:
        this.webFrameView.saveMenuItems();
        break;
      default:
        break;
      }
    }
  }
}
