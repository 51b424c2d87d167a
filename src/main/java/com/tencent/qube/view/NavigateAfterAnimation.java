/*
 * Runs a recorded navigation once an animation ends. onFinish flushes the log and posts this
 * object to the frame view. run then reloads, goes back or goes forward according to the frame's
 * timeout code, and afterwards restores the anchor, main menu and content views.
 */
package com.tencent.qube.view;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.qube.util.LogUtil;

/**
 * 刷新，前进或后退动画完成
 *
 */
final class NavigateAfterAnimation implements AnimationListener, Runnable {
    /** 主面板 */
    final QubeWebFrameView frameView;
    /**
     * 设置主面板
     *
     * @param qwfv 主面板
     */
    NavigateAfterAnimation(final QubeWebFrameView qwfv) {
        frameView = qwfv;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFinish(final AnimationController ctrl) {
        final String message = "onMttAnimationEnd--" + ctrl.isComplete();
        LogUtil.flush();
        frameView.post(this);
    }

    /** 执行动画前记录的导航操作 */
    @Override
    public final void run() {
        // 4: 刷新, 2: 后退, 3: 前进
        if (frameView.currentTab != null) {
            if (frameView.timeout == 4) {
                frameView.currentTab.getWebView().reload();
            } else if (frameView.timeout == 2) {
                frameView.currentTab.getWebView().goBack();
            } else if (frameView.timeout == 3) {
                frameView.currentTab.getWebView().goForward();
            }
            // Resetting to 1000, which matches none of the codes, stops a later run from repeating
            // the navigation.
            frameView.timeout = 1000;
        }
        if (frameView.currentTab.getMode() == 0) {
            frameView.anchorView.setVisible(true);
        }
        frameView.mainMenu.setVisible(false);
        frameView.contentView.refresh();
    }
}
