/*
 * Ends the preview animation of an animated close by posting frameDismissAction to webFrameView,
 * so BackActionListener.run runs on a later pass of the view's message queue.
 */
package com.tencent.qube.dialog;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;

final class FrameDismissListener implements AnimationListener {

     FrameDismissListener(BrowserWindow browserwindow) {
        owner = browserwindow;
    }

    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onFinish(AnimationController animationcontroller) {
        owner.webFrameView.post(owner.frameDismissAction);
    }

    final BrowserWindow owner;
}
