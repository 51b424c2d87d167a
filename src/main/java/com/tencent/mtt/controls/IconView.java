/*
 * Draws a single bitmap or drawable inside the widget and picks a different bitmap for the
 * checked, pressed and disabled states. When neither width nor height has been set (both -1),
 * setImage and setDrawable size the widget to the content plus padding. layoutChildren does the
 * same for each axis separately. drawBackground chooses the bitmap and can wrap the drawing in an
 * alpha layer while disabled. It then scales the content to imageSize, centres it at its natural
 * size, or stretches it over the whole widget when it is too large. setPadding keeps the content
 * area constant by adjusting any width or height that has already been set.
 */
package com.tencent.mtt.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.graphics.CanvasUtils;
import com.tencent.mtt.graphics.Point2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public class IconView extends ControlWidget
{
    protected Drawable drawable;
    protected Bitmap image;
    protected Bitmap focusedImage;
    protected Bitmap pressedImage;
    protected Bitmap disabledImage;
    /**
     * -100 marks "no layer alpha". Any other value is the alpha used for the layer drawn while
     * disabled.
     */
    private int alpha2 = -100;
    /**
     * Vertical shift applied while pressed and enabled, but only in the branches that draw at
     * imageSize.
     */
    private int offsetY = 0;
    /**
     * When non-null, the content is scaled to this size and centred, whatever its own size.
     */
    private Point2 imageSize = null;
    private boolean tinted = false;

    @Override
    public final void setAlpha(int a_value)
    {
        super.setAlpha(a_value);
    }

    public final Bitmap getImage()
    {
        return image;
    }

    public final void setImage(Bitmap newImage)
    {
        image = newImage;
        // Sizing happens only when both dimensions are unset. For example, a 32x32 bitmap with
        // padding 4 on every side gives a 40x40 widget. A null bitmap leaves the size alone.
        if ((width == -1) && (height == -1) && (image != null))
            setSize(image.getWidth() + paddingLeft + paddingRight, image.getHeight() + paddingTop + paddingBottom);
    }

    public final void setDrawable(Drawable newDrawable)
    {
        drawable = newDrawable;
        if(width == -1 && height == -1)
            setSize(drawable.getIntrinsicWidth() + paddingLeft + paddingRight, drawable.getIntrinsicHeight() + paddingTop + paddingBottom);
    }

    @Override
    public final void layoutChildren()
    {
        // Each axis is filled in only when both the dimension and its mode are -1, and this
        // happens before the superclass lays out.
        if ((width == -1) && (widthMode == -1) && (image != null))
            width = (image.getWidth() + paddingLeft + paddingRight);
        if ((height == -1) && (heightMode == -1) && (image != null))
            height = (image.getHeight() + paddingTop + paddingBottom);
        super.layoutChildren();
    }

    @Override
    protected void drawBackground(Canvas canvas)
    {
        // The background is drawn first so the image lands on top of it.
        super.drawBackground(canvas);
        RectF rf = null;
        Paint tPaint = paint;
        Bitmap theImage = image;
        // Priority runs checked, then pressed, then disabled, and each later state overrides the
        // earlier ones. A missing state bitmap keeps the earlier choice, so a view that is checked
        // and pressed with only focusedImage set draws focusedImage.
        if ((checked) && (focusedImage != null))
            theImage = focusedImage;
        int offset = 0;
        if (pressed) {
            if (pressedImage != null) {
                theImage = pressedImage;
            }
            offset = offsetY;
        }
        if (!enabled) {
            // A disabled view never shows the pressed shift.
            offset = 0;
            if (disabledImage != null)
                theImage = disabledImage;
        }

        // The layer is only opened under this condition, and the restore at the end tests the same
        // condition so saves and restores stay paired.
        if (!enabled && alpha2 != -100) {
            rf = new RectF(0, 0, width, height);
            canvas.saveLayerAlpha(rf, alpha2, Canvas.ALL_SAVE_FLAG);
        }
        if (theImage != null) {
            if (imageSize != null) {
                // Example: with width 100, height 60, imageSize 40x40 and offset 2, left is 30 and
                // top is 12, giving bounds (30,12)-(70,52).
                int imageLeft = (width - imageSize.x) / 2;
                int imageTop = offset + (height - imageSize.y) / 2;
                bounds.set(imageLeft, imageTop, imageLeft + imageSize.x, imageTop + imageSize.y);
                Rect des = bounds;
                if (theImage != null && !theImage.isRecycled()){
                    // Filtering is turned on only for this scaled draw and then turned off again,
                    // because the paint is shared with other drawing.
                    tPaint.setFilterBitmap(true);
                    canvas.drawBitmap(theImage, null, des, tPaint);
                    tPaint.setFilterBitmap(false);
                }
            } else if (theImage.getWidth() <= width && theImage.getHeight() <= height){
                CanvasUtils.drawBitmapAt(canvas, tPaint, (width - theImage.getWidth()) / 2, (height - theImage.getHeight()) / 2, theImage);
            } else {
                // A bitmap larger than the widget in either dimension is stretched over the whole
                // widget, padding included.
                bounds.set(0, 0, width, height);
                Rect des = bounds;
                if (theImage != null && !theImage.isRecycled()){
                    tPaint.setFilterBitmap(true);
                    canvas.drawBitmap(theImage, null, des, tPaint);
                    tPaint.setFilterBitmap(false);
                }
            }
        } else if (drawable != null) {
            // The drawable is used only when no bitmap was chosen, and it gets the same three
            // placements as a bitmap.
            if (imageSize != null) {
                int imageLeft = (width - imageSize.x) / 2;
                int imageTop = offset + (height - imageSize.y) / 2;
                drawable.setBounds(imageLeft, imageTop, imageLeft + imageSize.x, imageTop + imageSize.y);
            } else if (drawable.getIntrinsicWidth() <= width && drawable.getIntrinsicHeight() <= height){
                int imageLeft = (width - drawable.getIntrinsicWidth()) / 2;
                int imageTop = (height - drawable.getIntrinsicHeight()) / 2;
                drawable.setBounds(imageLeft, imageTop, imageLeft + drawable.getIntrinsicWidth(), imageTop + drawable.getIntrinsicHeight());
            } else {
                drawable.setBounds(0, 0, width, height);
            }
            drawable.draw(canvas);
        }
        if (!enabled && alpha2 != -100) {
            canvas.restore();
        }
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        // Only the four bitmap references are cleared here; they are not recycled, and the
        // drawable is kept.
        image = null;
        focusedImage = null;
        pressedImage = null;
        disabledImage = null;
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom)
    {
        // The content size stays constant. For example, width 40 with padding 4+4 becomes 40-8+20
        // = 52 when the new padding is 10+10. A width or height of -1 stays unset.
        if (width != -1)
            width = (width - paddingLeft - paddingRight + left + right);
        if (height != -1)
            height = (height - paddingTop - paddingBottom + top + bottom);
        super.setPadding(left, top, right, bottom);
    }

    public final void useDefaultImage(){
        // The resource is loaded through the engine's context, and the sizing rules of setDrawable
        // apply to it.
        Drawable defaultdrawable = EngineManager.getInstance().getContext().getResources().getDrawable(
            R.drawable.ball_normal);
        setDrawable(defaultdrawable);
    }
}
