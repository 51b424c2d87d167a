/*
 * Ends action 4 of BrowserWindow, either after the zoom-out or directly when no animation is
 * wanted. It schedules the loading reset, dismisses the dialog, disables the menu and resets the
 * multi-window layout. It then sets the dock bar state to the number of open frames.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.qube.engine.EngineManager;

final class DismissListener implements AnimationListener {
     DismissListener(BrowserWindow browserwindow) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.callback.scheduleReset();
        owner.dismiss();
        owner.multiWindowView.setMenuEnabled(false);
        owner.multiWindowView.resetLayout();
        EngineManager.getInstance().getHomeManager().getHome().setDockBarState(EngineManager.getInstance().getUiHelper().getFrameCount());
    }

    final BrowserWindow owner;
}
