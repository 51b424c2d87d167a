/*
 * Runs after the web frame's animation finishes: it shows the anchor, hides and re-attaches the
 * scroll bar, then clears the scroll bar through QubeWebFrameView.
 */
package com.tencent.qube.view;

final class WebFrameAnimationEndTask
  implements Runnable
{
  final WebFrameAnimationListener animationListener;

  WebFrameAnimationEndTask(WebFrameAnimationListener listener)
  {
    this.animationListener = listener;
  }

  @Override
  public final void run()
  {
    this.animationListener.webFrameView.anchorView.setVisible(true);
    this.animationListener.webFrameView.scrollBar.setVisible(false);
    this.animationListener.webFrameView.scrollBar.onAttached();
    QubeWebFrameView.clearScrollBar(this.animationListener.webFrameView);
  }
}
