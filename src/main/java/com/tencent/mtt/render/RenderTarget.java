/*
 * Drawing and input callbacks a control tree uses to reach its hosting surface.
 */
package com.tencent.mtt.render;

import android.graphics.Rect;

public interface RenderTarget {
    public void redraw();

    public void requestRedraw();

    public void clearPressed();

    public void setTouchEnabled(boolean enable);
    
    public void drawRegion(Rect invalidRect);
}
