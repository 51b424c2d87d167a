/*
 * Ends the zoom-in that action 5 of BrowserWindow starts. It re-enables the multi-window menu,
 * sets the dock bar state to -1 and schedules the reset of WindowManager2's loading flag.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.qube.engine.EngineManager;

final class DismissHideListener implements AnimationListener {

     DismissHideListener(BrowserWindow browserwindow) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.multiWindowView.setMenuEnabled(true);
        EngineManager.getInstance().getHomeManager().getHome().setDockBarState(-1);
        owner.callback.scheduleReset();
    }

    final BrowserWindow owner;
}
