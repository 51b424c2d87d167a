package com.tencent.mtt.controls;

/**
 * 长按监控任务
 * 
 */
final class LongPressTask implements Runnable {
    final ControlWidget owner;

    /**
     * Builds a new long press task.
     * 
     * @param view The widget to watch for a long press.
     */
    LongPressTask(ControlWidget view) {
        owner = view;
    }

    /** 长按回调处理 */
    @Override
    public final void run() {
        // longPressFired is set only when the owner's check passes; it then blocks the click on
        // release.
        if (owner.passesCheck()) {
            owner.requestLayout();
            owner.longPressFired = true;
        }
    }
}
