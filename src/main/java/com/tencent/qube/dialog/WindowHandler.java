/*
 * Captures frame thumbnails on WindowManager2's worker thread. Each message code is a frame id
 * that is looked up in the frames map, and any non-null capture is stored in BitmapCache under
 * that id. postWindowMessage queues these messages, and getPreviewBitmap cancels a pending one
 * before capturing itself.
 */
package com.tencent.qube.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qube.cache.BitmapCache;

final class WindowHandler extends Handler {

     WindowHandler(WindowManager2 windowManager2, Looper looper) {
        super(looper);
        owner = windowManager2;
    }

    @Override
    public final void handleMessage(Message msg) {
        QubeBrowserFrame frame = (QubeBrowserFrame)owner.frames.get(msg.what);
        if(frame != null) {
            Bitmap bitmap = frame.captureBitmap();
            if(bitmap != null) {
                BitmapCache.getInstance().getStore().put(frame.getInstanceId(), bitmap);
            }
        }
    }

    final WindowManager2 owner;
}
