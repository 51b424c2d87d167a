/*
 * Covers the whole view with one translucent colour: colour 0 with alpha 140, which is black at
 * about 55% opacity (140/255). resetMask sets the paint back to those values and redraws.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QubeNightMaskView extends View
{
  private Paint maskPaint;
  private int maskAlpha = 140;
  private int maskColor = 0;

  public QubeNightMaskView(Context context, AttributeSet attrs) {
    super(context, attrs);
    maskPaint = new Paint();
    maskPaint.setColor(maskColor);
    maskPaint.setAlpha(maskAlpha);
  }

  public final void resetMask()
  {
    maskAlpha = 140;
    maskPaint.setColor(maskColor);
    maskPaint.setAlpha(maskAlpha);
    // setColor also sets the paint's alpha, so setAlpha must come after it, or the alpha would be
    // lost.
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    canvas.drawPaint(maskPaint);
  }
}
