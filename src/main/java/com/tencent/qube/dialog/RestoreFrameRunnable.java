/*
 * Runs 300 ms after resumeWindow reattaches the views. It refocuses webFrameView, and rebuilds its
 * picture only when the frame is visible, in mode 0, and the main menu is hidden.
 */
package com.tencent.qube.dialog;

final class RestoreFrameRunnable implements Runnable {

     RestoreFrameRunnable(BrowserWindow browserwindow) {
        owner = browserwindow;
    }

    @Override
    public final void run() {
        owner.webFrameView.requestFocus();
        if(owner.currentFrame.getMode() == 0 && !owner.webFrameView.isMainMenuShowing() && owner.currentFrame.getVisibility() == 0) {
            owner.webFrameView.rebuildPicture();
        }
    }

    final BrowserWindow owner;
}
