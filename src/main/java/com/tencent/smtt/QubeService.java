/*
 * Declares a service with no binding interface: onBind returns null, so clients cannot bind to it.
 */
package com.tencent.smtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QubeService extends Service {
    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }
}
