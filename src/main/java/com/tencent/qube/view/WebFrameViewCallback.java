/*
 * Relays window events to the web frame. Show and hide update the loading items with codes 10 and
 * 11. A visibility change toggles the anchor only in mode 0. A night-mode change resizes the
 * content for the current orientation, closes the main menu and hides the anchor in full screen.
 */
package com.tencent.qube.view;

import com.tencent.qube.config.PlayerController;
import com.tencent.qube.dialog.WindowCallback;
import com.tencent.qube.engine.EngineManager;

final class WebFrameViewCallback
  implements WindowCallback
{
  final QubeWebFrameView webFrameView;

  WebFrameViewCallback(QubeWebFrameView view)
  {
    this.webFrameView = view;
  }

  @Override
  public final void onShow()
  {
    QubeWebFrameView.updateLoadingItems(this.webFrameView, 10);
  }

  @Override
  public final void onVisibilityChanged(boolean visible)
  {
    if (this.webFrameView.currentTab.getMode() == 0)
    {
      this.webFrameView.anchorView.setVisible(visible);
      this.webFrameView.contentView.redraw();
    }
  }

  @Override
  public final void onHide()
  {
    QubeWebFrameView.updateLoadingItems(this.webFrameView, 11);
  }

  @Override
  public final void onNightModeChanged(boolean fullScreen)
  {
    // In landscape, the configured height is used as the width and the configured width as the
    // height.
    PlayerController configHolder = EngineManager.getInstance().getConfigHolder();
    if (EngineManager.getInstance().getConfigHolder().isLandscape())
      this.webFrameView.contentView.setSize(configHolder.getHeight(), configHolder.getWidth());
    else
      this.webFrameView.contentView.setSize(configHolder.getScreenWidth(), configHolder.getScreenHeight());
    if (this.webFrameView.mainMenu.isVisible())
      this.webFrameView.mainMenu.setVisible(false);
    this.webFrameView.anchorView.setVisible(!fullScreen);
    this.webFrameView.contentView.refresh();
  }

  @Override
  public final void onRefresh()
  {
    this.webFrameView.secondaryMenu.onStart();
    this.webFrameView.contentView.refresh();
  }
}
