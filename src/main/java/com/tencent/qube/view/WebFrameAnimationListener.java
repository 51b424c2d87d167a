/*
 * On finish, posts a WebFrameAnimationEndTask to the web frame view, so the cleanup runs later on
 * the view's queue rather than inside the animation callback.
 */
package com.tencent.qube.view;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;

final class WebFrameAnimationListener
  implements AnimationListener
{
  final QubeWebFrameView webFrameView;

  WebFrameAnimationListener(QubeWebFrameView view)
  {
    this.webFrameView = view;
  }

  @Override
  public final void onStart()
  {
  }

  @Override
  public final void onFinish(AnimationController controller)
  {
    this.webFrameView.post(new WebFrameAnimationEndTask(this));
  }
}
