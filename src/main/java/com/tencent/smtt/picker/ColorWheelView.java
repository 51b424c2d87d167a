/*
 * Draws a 200 by 200 hue ring around a filled center disc and lets the user pick a color by touch.
 * Touching or dragging on the ring sets the disc color by interpolating along hueColors at the
 * touch angle. Pressing the disc starts a selection that is confirmed by lifting inside it, which
 * calls the listener. pressed and highlighted carry state between touch events and drive the
 * feedback ring drawn in onDraw.
 */
package com.tencent.smtt.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {
    /**
     * True while a press that began on the center disc is still over it; chooses full or half
     * alpha for the feedback ring.
     */
    private boolean highlighted;
    private Paint centerPaint;
    private ColorChangeListener listener;
    private Paint huePaint;
    /**
     * Set when a down event lands in the center disc and cleared on release; while set, moves do
     * not change the color.
     */
    private boolean pressed;
    private final int[] hueColors;


    ColorWheelView(Context context, ColorChangeListener colorColorChangeListener, int color) {
        super(context);
        this.listener = colorColorChangeListener;
        // The first and last stops are both red, so the gradient and the interpolation close the
        // circle without a seam.
        int hueColors[] = {
                0xffff0000,
                0xffff00ff,
                0xff0000ff,
                0xff00ffff,
                0xff00ff00,
                0xffffff00,
                0xffff0000};
        this.hueColors = hueColors;
        // Centered at the origin because onDraw translates the canvas to the view's center before
        // drawing.
        SweepGradient sweepGradient1 = new SweepGradient(0.0F, 0.0F, this.hueColors, null);
        this.huePaint = new Paint(1);
        this.huePaint.setShader(sweepGradient1);
        this.huePaint.setStyle(android.graphics.Paint.Style.STROKE);
        this.huePaint.setStrokeWidth(32F);
        this.centerPaint = new Paint(1);
        this.centerPaint.setColor(color);
        this.centerPaint.setStrokeWidth(5F);
    }


    @Override
    protected final void onDraw(Canvas canvas)
    {
        // Ring radius at which the stroke's outer edge meets the view edge: 100 - 32 / 2 = 84.
        float f = 100F - huePaint.getStrokeWidth() * 0.5F;
        canvas.translate(100F, 100F);
        canvas.drawOval(new RectF(-f, -f, f, f), huePaint);
        canvas.drawCircle(0.0F, 0.0F, 32F, centerPaint);
        if(pressed)
        {
            int c = centerPaint.getColor();
            // The feedback ring is drawn just outside the disc, at radius 32 plus the 5-pixel
            // stroke width.
            centerPaint.setStyle(android.graphics.Paint.Style.STROKE);
            if(highlighted)
            {
                centerPaint.setAlpha(255);
            } else
            {
                centerPaint.setAlpha(128);
            }
            canvas.drawCircle(0.0F, 0.0F, 32F + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(android.graphics.Paint.Style.FILL);
            // Restoring the saved color also undoes the setAlpha above, so the next draw shows an
            // opaque filled disc.
            centerPaint.setColor(c);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent)
    {
        float f = motionEvent.getX() - 100F;
        float f1 = motionEvent.getY() - 100F;
        // Offsets are measured from the view center at (100, 100); the disc radius is 32.
        boolean flag = Math.sqrt(f * f + f1 * f1) <= 32D;

        switch(motionEvent.getAction())
        {
            // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP.
            case 0:
                pressed = flag;
                if(flag)
                {
                    highlighted = true;
                    invalidate();
                    break;
                }
                // A press outside the center picks a hue right away

            case 2:
                // While a center press is active, moving only toggles the highlight and leaves the
                // color unchanged.
                if(pressed)
                {
                    if(highlighted != flag)
                    {
                        highlighted = flag;
                        invalidate();
                    }
                    break;
                }
                // The angle divided by 2π gives a fraction of a turn, and negative angles (above
                // the center) wrap into [0, 1); for example, -π/2 becomes 0.75.
                f = (float)Math.atan2(f1, f) / 6.283185F;
                if(f < 0.0F)
                {
                    f++;
                }
                centerPaint.setColor(interpolateColor(f, hueColors));
                invalidate();
                break;

            case 1:
                // Releases are ignored unless the press began on the center disc.
                if(!pressed)
                {
                    break;
                }
                if(flag)
                {
                    // Only a release inside the disc confirms the color; lifting elsewhere
                    // cancels.
                    listener.colorChanged(centerPaint.getColor());
                }
                pressed = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected final void onMeasure(int i, int j)
    {
        // Always 200 by 200, ignoring the parent's specs, to match the fixed center at (100, 100)
        // used in drawing and touch handling.
        setMeasuredDimension(200, 200);
    }

    // Linearly interpolates between neighbouring colors for a position in [0, 1]
    private static int interpolateColor(float f, int colors[])
    {
        int i;
        if(f <= 0.0F)
        {
            i= colors[0];
        } else
        if(f >= 1.0F)
        {
            i= colors[-1 + colors.length];
        } else
        {
            // With 7 stops, f = 0.25 gives scaled 1.5, index 1 and fraction 0.5, halfway between
            // 0xffff00ff and 0xff0000ff: red is 255 + round(-127.5) = 128, so the result is
            // 0xff8000ff.
            float scaled = f * (float)(-1 + colors.length);
            int index = (int)scaled;
            float fraction = scaled - (float)index;
            int startColor = colors[index];
            // index + 1 stays in bounds because f < 1 keeps index at most length - 2.
            int endColor = colors[1 + index];
            int startAlpha = Color.alpha(startColor);
            int alpha = startAlpha + Math.round(fraction * (float)(Color.alpha(endColor) - startAlpha));
            int startRed = Color.red(startColor);
            int red = startRed + Math.round(fraction * (float)(Color.red(endColor) - startRed));
            int startGreen = Color.green(startColor);
            int green = startGreen + Math.round(fraction * (float)(Color.green(endColor) - startGreen));
            int startBlue = Color.blue(startColor);
            i= Color.argb(alpha, red, green, startBlue + Math.round(fraction * (float)(Color.blue(endColor) - startBlue)));
        }
        return i;
    }

}
