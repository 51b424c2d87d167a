/*
 * Finishes action 3 of BrowserWindow in two roles. As a Runnable posted with a 50 ms delay, it
 * hides the multi-window view and schedules the loading reset. As the animation listener, it shows
 * the frame, suspends the manager and posts frameResumeAction. It also turns playback off for mode
 * 1 and on otherwise, and unmutes any frame not in mode 0.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.qube.engine.EngineManager;

final class HideAnimListener implements AnimationListener, Runnable {

     HideAnimListener(BrowserWindow browserwindow) {
        this(browserwindow, (byte)0);
    }

    private HideAnimListener(BrowserWindow browserwindow, byte byte0) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.currentFrame.setVisibility(0);
        owner.callback.suspend();
        // Posted as a Runnable, so only ResumeListener.run executes here, without the reload that
        // its onFinish performs.
        owner.webFrameView.postDelayed(owner.frameResumeAction, 50L);
        if (owner.currentFrame.getMode() == 1) {
            EngineManager.getInstance().getConfigHolder().setPlaybackEnabled(false);
        } else {
            EngineManager.getInstance().getConfigHolder().setPlaybackEnabled(true);
        }
        if (owner.currentFrame.getMode() != 0) {
            EngineManager.getInstance().getConfigHolder().setMuted(false);
        }
    }

    @Override
    public final void run() {
        owner.multiWindowView.setVisibility(8);
        owner.callback.scheduleReset();
    }

    final BrowserWindow owner;
}
