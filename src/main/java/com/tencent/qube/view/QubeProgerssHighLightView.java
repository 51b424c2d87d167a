/*
 * Paints a progress fill. setProgress stores a percentage and invalidates; onDraw clips to a
 * rounded rectangle as wide as the filled part, draws the progress drawable there and invalidates
 * again, so frames keep repeating while progress is above zero.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

public class QubeProgerssHighLightView extends View {
	private Path clipPath;
	private Drawable progressDrawable;
	private RectF progressRect;
	private int progress;
	private int shimmerOffset;
	private int shimmerWidth;
	private int viewHeight;
	private int progressWidth;
	private float cornerRadii[];

	public QubeProgerssHighLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shimmerOffset = 0;
		progress = 0;
		shimmerWidth = 30;
		clipPath = new Path();
		float cornerRadius = getResources().getDimension(R.dimen.browser_addressbar_corner);
		// Eight values give each of the four corners the same x and y radius.
		cornerRadii = (new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		progressDrawable = context.getResources().getDrawable(R.drawable.browser_addressbar_progress_bg);
		progressRect = new RectF(0.0F, 0.0F, progressWidth, viewHeight);
	}

	// 设置进度
	public final void setProgress(int progress) {	
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Multiplying before dividing keeps precision: width 480 at progress 25 gives 120. A
		// result of 0 returns early and ends the redraw loop until setProgress invalidates again.
		progressWidth = getWidth() * progress / 100;
		
		// 进度为0不绘制
		if (progressWidth == 0) {
			return;
		}
		
		viewHeight = getHeight();
		progressRect.right = progressWidth;
		progressRect.bottom = viewHeight;
		clipPath = new Path();
		clipPath.addRoundRect(progressRect, cornerRadii, android.graphics.Path.Direction.CW);
		
		try {
			// If clipping throws, the exception is caught and the drawable is still drawn.
			canvas.clipRect(progressRect);
			canvas.clipPath(clipPath);
		} catch (Exception e) {
			String logInfo = "e : " + e;
			LogUtil.reset();
		}
		
		// The offset wraps at the filled width plus 30 and grows by 20 each frame; at width 120 it
		// stays below 150.
		shimmerOffset %= progressWidth + shimmerWidth;
		progressDrawable.setBounds(0, 0, progressWidth, viewHeight);
		progressDrawable.draw(canvas);
		shimmerOffset += 20;
		invalidate();
	}
}
