/*
 * Draws a white bar whose position and width follow the workspace's page count and scroll, and
 * fades in and out using animations loaded once and cached.
 */
package com.tencent.qube.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.smtt.R;

public final class ScreenIndicator extends View
  implements Animation.AnimationListener
{
  Animation fadeOutAnimation;
  private Workspace workspace;
  Animation fadeInAnimation;
  private Paint paint = new Paint();

  public ScreenIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.paint.setStyle(Paint.Style.FILL);
  }

  final void fadeIn()
  {
    if (this.fadeInAnimation == null)
      this.fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_fast);
    setVisibility(0);
    startAnimation(this.fadeInAnimation);
  }

  final void setWorkspace(Workspace workspaceView)
  {
    this.workspace = workspaceView;
  }

  final void fadeOut()
  {
    if (this.fadeOutAnimation == null)
    {
      // The listener is attached only to the fade-out animation, so the start and end callbacks
      // act only for it: the view is shown when it starts and set GONE when it ends.
      this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_fast);
      this.fadeOutAnimation.setAnimationListener(this);
    }
    startAnimation(this.fadeOutAnimation);
  }

  public final void onAnimationEnd(Animation animation)
  {
    if (this.fadeOutAnimation == animation)
      setVisibility(8);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    if (this.fadeOutAnimation == animation)
      setVisibility(0);
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.workspace == null)
      return;
    int i = this.workspace.getChildCount();
    if (i == 0)
      return;
    int j = this.workspace.getScrollX();
    int k = getWidth();
    int i1 = getHeight();
    // The left edge is scroll divided by page count in integer division, and the width is view
    // width divided by page count. With 3 pages, scroll 960 and width 480, the bar spans 320 to
    // 480.
    float f = j / i;
    int i2 = k / i;
    this.paint.setColor(-1);
    canvas.drawRect(f, 0.0F, f + i2, i1, this.paint);
  }
}
