/*
 * Carries selection edge coordinates, the touch point and the held handle to the UI, or copied
 * text back from webcore.
 */
package com.tencent.smtt.webkit;

import android.graphics.Rect;

class SelectionData
{
  String copyText;
  int eBottom;
  int eLeft;
  int eRight;
  int eTop;
  Rect endRect;
  short holdType;
  int sBottom;
  int sLeft;
  int sRight;
  int sTop;
  final WebRendering webRendering;
  int viewX;
  int viewY;
  
  public SelectionData(WebRendering rendering)
  {
    webRendering = rendering;
  }
}
