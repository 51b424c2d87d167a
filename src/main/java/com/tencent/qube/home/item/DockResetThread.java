package com.tencent.qube.home.item;

import android.graphics.drawable.Drawable;

/**
 * Clears DockBar.busy once the pressed button's animation shows frame 5. It polls without sleeping
 * until that happens.
 */
final class DockResetThread extends Thread {
    final DockBar dockBar;

    DockResetThread(DockBar dockBar) {
        this.dockBar = dockBar;
    }

    @Override
    public final void run() {
        while (true) {
            Drawable currentFrame = this.dockBar.animation.getCurrent();
            // Needs the background animation to have at least six frames. Otherwise getFrame
            // throws and busy is never cleared.
            Drawable lastFrame = this.dockBar.animation.getFrame(5);

            if (currentFrame == lastFrame) {
                dockBar.busy = false;
                return;
            }
            // The frame is changed by the UI thread; the call makes each pass read it afresh.
            Thread.yield();
        }
    }
}
