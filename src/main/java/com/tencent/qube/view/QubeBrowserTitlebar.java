/*
 * A title bar that inflates its layout into itself and animates in and out through show and hide.
 * The animating flag, set when an animation starts and cleared when it ends, makes calls during an
 * animation no-ops. The bar becomes GONE only when the hide animation finishes.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.smtt.R;

public class QubeBrowserTitlebar extends RelativeLayout
  implements Animation.AnimationListener
{
  private boolean animating;
  private Animation hideAnimation;
  private Animation showAnimation;

  public QubeBrowserTitlebar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    Context viewContext = super.getContext();
    View.inflate(viewContext, R.layout.browser_titlebar, this);
    this.showAnimation = AnimationUtils.loadAnimation(viewContext, R.anim.browser_tittlebar_show);
    this.hideAnimation = AnimationUtils.loadAnimation(viewContext, R.anim.browser_tittlebar_hide);
    this.showAnimation.setAnimationListener(this);
    this.hideAnimation.setAnimationListener(this);
    // When present, this child is raised above the bar's other children in drawing order.
    View innerLayout = findViewById(R.id.RelativeLayout1);
    if (innerLayout != null)
      innerLayout.bringToFront();
  }

  public final void hide()
  {
    // No-op while animating or while already hidden.
    if ((!this.animating) && (isTitlebarVisible()))
    {
      this.hideAnimation.reset();
      startAnimation(this.hideAnimation);
    }
  }

  public final boolean isAnimating()
  {
    return this.animating;
  }

  public final boolean isTitlebarVisible()
  {
    return getVisibility() == 0;
  }

  public void onAnimationEnd(Animation animation)
  {
    // Only the end of the hide animation changes visibility; show already set it before animating.
    if (animation == this.hideAnimation)
      setVisibility(8);
    this.animating = false;
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    this.animating = true;
  }

  public final void show()
  {
    if ((!this.animating) && (!isTitlebarVisible()))
    {
      // Made visible first so that the show animation is drawn.
      setVisibility(0);
      this.showAnimation.reset();
      startAnimation(this.showAnimation);
    }
  }
}
