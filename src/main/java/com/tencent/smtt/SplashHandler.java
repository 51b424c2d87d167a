/*
 * Counts the two start-up signals: message 1 from the splash delay and message 2 from
 * InitEngineTask, in either order. On the second signal, it forwards the splash intent's action
 * and data to MainActivity and finishes the splash screen.
 */
package com.tencent.smtt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.qube.engine.EngineManager;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.tickCount++;
                break;
            case 2:
                this.activity.tickCount++;
                break;
        }
        // Proceed once both the splash delay and the engine start have finished.
        if (this.activity.tickCount == 2) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.setAction(this.activity.getIntent().getAction());
            intent.setData(this.activity.getIntent().getData());
            // Set before MainActivity starts, so its onCreate skips the splash redirect and
            // handleIntent acts on the forwarded data.
            EngineManager.getInstance().initialized = true;
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
