/*
 * Finishes opening a frame in actions 3 and 6. onFinish shows the frame, marks the manager
 * suspended, reloads the page and schedules run() 50 ms later. run() rebuilds the web frame
 * picture and schedules the loading reset. Action 3 posts this object as a Runnable, so only run()
 * executes there.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;

final class ResumeListener implements AnimationListener, Runnable {

     ResumeListener(BrowserWindow browserwindow) {
        this(browserwindow, (byte)0);
    }

    private ResumeListener(BrowserWindow browserwindow, byte byte0) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.currentFrame.setVisibility(0);
        owner.callback.suspend();
        owner.currentFrame.reload();
        owner.webFrameView.postDelayed(this, 50L);
    }

    @Override
    public final void run() {
        owner.webFrameView.rebuildPicture();
        owner.callback.scheduleReset();
    }

    final BrowserWindow owner;
}
