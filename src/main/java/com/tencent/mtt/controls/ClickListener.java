/*
 * Receives a ControlWidget's click when a press ends without a long press.
 */
package com.tencent.mtt.controls;

public interface ClickListener {
    /** 单击事件回调 */
    void onClick(ControlWidget widget);
}
