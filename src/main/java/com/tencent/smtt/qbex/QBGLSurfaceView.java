/*
 * A SurfaceView that registers itself as the callback of its own surface holder and turns drawing
 * on, but its three surface callbacks are empty, so the surface events it receives change nothing.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class QBGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    public QBGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public QBGLSurfaceView(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // SurfaceView skips onDraw by default, and clearing this flag lets onDraw run for this
        // view.
        setWillNotDraw(false);
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
