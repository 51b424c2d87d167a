/*
 * Scroll payload whose deltas and top/bottom flags go unchanged to nativeOnScrollTo.
 */
package com.tencent.smtt.webkit;

class ScrollData
{
  boolean bottom;
  int dx;
  int dy;
  boolean top;
  
  ScrollData() {}
  
  ScrollData(int dx, int dy, boolean top, boolean bottom)
  {
    this.dx = dx;
    this.dy = dy;
    this.top = top;
    this.bottom = bottom;
  }
}
