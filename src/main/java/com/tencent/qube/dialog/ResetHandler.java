/*
 * Clears WindowManager2's loading flag on any message; scheduleReset sends one 200 ms after each
 * transition ends.
 */
package com.tencent.qube.dialog;

import android.os.Handler;
import android.os.Message;

final class ResetHandler extends Handler {

     ResetHandler(WindowManager2 windowManager2) {
        owner = windowManager2;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.loading = false;
    }

    final WindowManager2 owner;
}
