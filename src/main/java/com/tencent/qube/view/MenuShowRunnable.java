/*
 * Task that tells the menu container's page callback that the menu became visible, and does
 * nothing when no callback is set.
 */
package com.tencent.qube.view;

import com.tencent.qube.dialog.WindowCallback;

/**
* 通知页面回调的任务
*/
 final class MenuShowRunnable implements Runnable {
    /* 父类对象 */
    final QubeBrowserMenuView menuView;

    /**
     * 构造函数
     * 
     * @param menuView QubeBrowserMenuView对象
     */
     MenuShowRunnable(QubeBrowserMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void run() {
        WindowCallback callback = menuView.container.getPageCallback();
        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }
}
