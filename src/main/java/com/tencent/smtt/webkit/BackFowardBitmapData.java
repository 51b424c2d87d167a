/*
 * Carries a canvas and history index to the webcore thread; result returns the native draw
 * outcome.
 */
package com.tencent.smtt.webkit;

import android.graphics.Canvas;

class BackFowardBitmapData
{
  Canvas canvas;
  int historyIndex;
  boolean result;
  
  BackFowardBitmapData(Canvas targetCanvas, int historyIndex)
  {
    this.canvas = targetCanvas;
    this.result = false;
    this.historyIndex = historyIndex;
  }
}
