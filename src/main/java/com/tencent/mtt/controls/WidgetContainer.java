/*
 * A UIControl that holds child controls in a Vector and forwards redraw requests to an optional
 * RenderTarget. onAttached empties and drops both the child list and the target, after which
 * redraw does nothing.
 */
package com.tencent.mtt.controls;

import com.tencent.mtt.render.RenderTarget;

import java.util.Vector;

/**
 * 容器控件
 * 
 * 
 */
public final class WidgetContainer extends UIControl {
    
    /**
     * 绘图目标
     */
    protected RenderTarget target;
        
    public WidgetContainer() {
        this(null);
    }
    
    /**
     * @param target 绘图目标
     */
    public WidgetContainer(RenderTarget target) {
        this.target = target;
        children = new Vector();
        setOrientation((byte) 1);
        setSize(-2, -2);
    }
    
    /**
     * 重绘
     */
    public final void redraw() {
        if (target != null) {
            target.redraw();
        }
    }
    
    /** 
     * 布局子控件 
     */
    @Override
    public final void layoutChildren() {
        super.layoutChildren();
    }
    
    /** 释放当前结点持有的所有子结点和绘图目标引用 */
    @Override
    public final void onAttached() {
        /** 清空叶子结点悬空的引用(释放内存) */
        if (children != null) {
            children.clear();
            children = null;
        }
        target = null;
    }
}
