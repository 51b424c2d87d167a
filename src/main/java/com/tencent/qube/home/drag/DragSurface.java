package com.tencent.qube.home.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The picture of the dragged icon that follows the finger.
 */
public class DragSurface extends View {
    /**
     * Must not be null, since both measuring and drawing read it.
     */
    private Bitmap bitmap;
    private Paint paint;

    public DragSurface(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /**
     * A null paint draws the picture untinted.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the bitmap's size, whatever the parent offers.
        setMeasuredDimension(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at the view's origin. DragController moves the whole view by translation.
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
    }
}
