package com.tencent.smtt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose holder hands out a canvas, as a window's surface does once created:
 * Robolectric's own holder returns null from lockCanvas, which ends every CanvasSurfaceView
 * animation after its first frame (MultiWindowCard's, so a new page never loads).
 * Use with @Config(shadows = ShadowWindowSurfaceView.class) and AppDriver.createSurfaces.
 */
@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    /**
     * One holder per view, given by both getHolder and getFakeSurfaceHolder, so callbacks and
     * canvases come from the same holder.
     */
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // A new bitmap per lock, sized to the view. It is at least 1×1, since createBitmap
            // rejects a zero size before layout. What is drawn is discarded.
            return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored; the canvas always covers the whole view.
            return lockCanvas();
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
