/*
 * Completes the close of the current frame for action 1 of BrowserWindow. run() is posted by
 * FrameDismissListener and hands this object to webFrameView.removePreviewItem. onFinish is
 * reached from that step, or called directly when no animation is wanted. It removes any frame not
 * in mode 0, sets the dock bar to the open-frame count, schedules the loading reset and dismisses
 * the dialog.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.qube.engine.EngineManager;

final class BackActionListener implements AnimationListener, Runnable {

     BackActionListener(BrowserWindow browserwindow) {
        this(browserwindow, (byte)0);
    }

    private BackActionListener(BrowserWindow browserwindow, byte byte0) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.webFrameView.layoutWidgets();
        if(owner.currentFrame.getMode() != 0) {
            EngineManager.getInstance().getUiHelper().removeFrame(owner.currentFrame.getInstanceId());
            // Reloading the thumbnails here follows the removeFrame call above, so the reload runs
            // after the frame has left WindowManager2.
            owner.setVisibleMode(true);
        }
        EngineManager.getInstance().getHomeManager().getHome().setDockBarState(EngineManager.getInstance().getUiHelper().getFrameCount());
        owner.callback.scheduleReset();
        owner.dismiss();
    }

    @Override
    public final void run() {
        owner.webFrameView.removePreviewItem(this);
    }

    final BrowserWindow owner;
}
