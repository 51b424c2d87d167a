/*
 * Handler that runs CanvasSurfaceView frames on its looper: message 0, which the animation loop
 * posts, triggers a full redraw, and message 1 draws the Rect carried in obj.
 */
package com.tencent.mtt.render;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {
    final CanvasSurfaceView owner;

    RedrawHandler(CanvasSurfaceView view) {
        owner = view;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                owner.redraw();
                break;
            case 1:
                owner.drawRegion((Rect)message.obj);
                break;
            default:
                break;
        }
    }
}
