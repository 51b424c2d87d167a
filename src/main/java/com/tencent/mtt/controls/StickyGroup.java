/*
 * ScrollContainer variant with two additions. After each scroll, when a StickyListener is set, it
 * checks whether the last child's top has come above the viewport bottom. Children appended after
 * layout are placed directly below the existing content.
 */
package com.tencent.mtt.controls;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.render.RenderTarget;

import java.util.Vector;

public class StickyGroup extends ScrollContainer {
    private StickyListener listener;

    public StickyGroup(RenderTarget target, Drawable scrollbar, int scrollbarWidth) {
        super(target, scrollbar, scrollbarWidth);
    }

    @Override
    public final void scrollBy(int delta, boolean fromTouch) {
        super.scrollBy(delta, fromTouch);
        if (this.listener != null) {
            Vector children = getChildren();
            if (children != null && children.size() > 1) {
                // The last child's top shifted by scrollY being below height means that child has
                // scrolled into reach of the viewport's bottom edge.
                if (((UIControl) children.get(children.size() - 1)).getTopInternal() + this.scrollY < this.height) {
                    StickyListener l = this.listener;
                }
            }
        }
    }

    @Override
    public final void addChild(UIControl ctrl) {
        // Only after layout, with existing children and a visible new child: it goes at
        // contentHeight after its top margin, so contentHeight 300 and topMargin 10 give top 310,
        // and contentHeight then grows by its height and bottom margin.
        if (this.laidOut && this.children != null && this.children.size() > 0 && ctrl.isVisible()) {
            this.contentHeight += ctrl.topMargin;
            ctrl.setPosition(ctrl.leftMargin, this.contentHeight);
            if (ctrl.widthMode == -2) {
                ctrl.setWidth((this.width - ctrl.leftMargin) - ctrl.rightMargin);
            }
            ctrl.layoutChildren();
            this.contentHeight += ctrl.getHeight() + ctrl.bottomMargin;
        }
        super.addChild(ctrl);
    }
}
