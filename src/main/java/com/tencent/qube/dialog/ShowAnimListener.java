/*
 * Finishes action 2 of BrowserWindow. When the preview animation ends, it enables the menu and
 * shows the multi-window view. 50 ms later it lays out and hides webFrameView and schedules the
 * loading reset, so the thumbnails appear before the web frame view goes away.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;

final class ShowAnimListener implements AnimationListener, Runnable {

     ShowAnimListener(BrowserWindow browserwindow) {
        this(browserwindow, (byte)0);
    }

    private ShowAnimListener(BrowserWindow browserwindow, byte byte0) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.multiWindowView.setMenuEnabled(true);
        owner.multiWindowView.setVisibility(0);
        owner.webFrameView.postDelayed(this, 50L);
    }

    @Override
    public final void run() {
        owner.webFrameView.layoutWidgets();
        owner.webFrameView.setVisibility(8);
        owner.callback.scheduleReset();
    }

    final BrowserWindow owner;
}
