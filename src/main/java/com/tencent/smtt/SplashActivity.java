/*
 * Shows the splash layout, starts engine setup on a new thread and posts a message delayed by 1500
 * ms. SplashHandler moves on once both signals arrive, and every key press is consumed meanwhile.
 */
package com.tencent.smtt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public class SplashActivity extends Activity {
    Handler handler = new SplashHandler(this);
    int tickCount = 0;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash);
        new Thread(new InitEngineTask(this)).start();
        this.handler.sendEmptyMessageDelayed(1, 1500L);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return true;
    }
}
