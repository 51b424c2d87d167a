/*
 * Touch point and input-method flag for entering selection mode on the webcore thread.
 */
package com.tencent.smtt.webkit;

import android.graphics.Point;

class SelectionModeData
{
  boolean mByInputMethod;
  Point mPoint;
  final WebRendering webRendering;
  
  public SelectionModeData(WebRendering rendering)
  {
    webRendering = rendering;
  }
}
