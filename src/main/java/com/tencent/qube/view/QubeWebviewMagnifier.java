/*
 * Draws a circular magnified view. setSource stores a bitmap and a touch point; draw clips to a
 * circle, scales by zoomFactor and paints that bitmap shifted around the touch point, then does
 * the ImageView's own drawing. Sizes and offsets come from dimension resources.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.smtt.R;

public class QubeWebviewMagnifier extends ImageView {

	private Bitmap sourceBitmap;
	private Paint paint;
	private Path circlePath;
	private float innerRadius;
	private float zoomFactor = 1.2f;
	private Point touchPoint;

	/**
	 * Static, so every instance shares the centre that initDimensions loaded last.
	 */
	public static int centerX;
	public static int centerY;
	public int magnifierWidth;
	public int magnifierHeight;
	private float adjustX;
	private float adjustY;

	public QubeWebviewMagnifier(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}

	public QubeWebviewMagnifier(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions();
	}

	private void initDimensions() {
		magnifierHeight = getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_height);
		magnifierWidth = getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_width);
		innerRadius = getContext().getResources().getDimensionPixelSize(
				R.dimen.magnifier_inner_radius);
		centerX = getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_certerX);
		centerY = getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_certerY);
		
		adjustX = getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_adjust_x);
		adjustY = getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_adjust_y);

		circlePath = new Path();
	}

	// 设置位图源
	public final void setSource(Bitmap source, Point touchPoint) {
		this.sourceBitmap = source;
		this.touchPoint = touchPoint;
	}

	@Override
	public void draw(Canvas canvas) {
		// With no bitmap, or a recycled one, only the ImageView itself is drawn.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			if (paint == null) {
				paint = new Paint();
				paint.setFilterBitmap(true);
			}

			// Saving and restoring keeps the circle clip and the scale away from super.draw.
			int clipId = canvas.save();
			circlePath.reset();
			circlePath.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
			canvas.clipPath(circlePath);
			canvas.scale(zoomFactor, zoomFactor);
			canvas.drawColor(0xffffffff);

			// Offsets are in scaled space: touch x 200, centerX 50 and adjustX 0 give -160, so the
			// touch point lands at 1.2*(200-160) = 48 px.
			float adjustedX = -(touchPoint.x - centerX) - centerX * (zoomFactor - 1) + adjustX;
			float adjustedY = -(touchPoint.y - centerY) - centerY * (zoomFactor - 1) + adjustY;

			canvas.drawBitmap(sourceBitmap, adjustedX, adjustedY, paint);
			canvas.restoreToCount(clipId);
		}
		// Each draw raises this view above its siblings.
		bringToFront();
		super.draw(canvas);
	}

}
