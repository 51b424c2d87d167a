/*
 * Static drawing helpers for a Canvas and Paint: draw a bitmap with filtering, draw text
 * positioned by its top edge, and tile a bitmap or drawable over a rectangle. Each helper changes
 * some Paint settings and resets only some of them. The tiling helpers save the canvas, clip to
 * the rectangle so partial tiles are cut off, and restore it afterwards.
 */
package com.tencent.mtt.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public final class CanvasUtils {
	private CanvasUtils() {
		
	}
	
	/**
	 * 在指定位置上以位图过滤方式绘制图片
	 * @param c
	 * @param g
	 * @param x
	 * @param y
	 * @param img
	 */
	public static void drawBitmapAt(final Canvas c, final Paint g, final int x, final int y, final Bitmap img) {
		if(img == null || img.isRecycled()) {
			return;
		}
		g.setFilterBitmap(true);
		c.drawBitmap(img, x, y, g);
		// The filter flag is left off afterwards, whatever it was before.
		g.setFilterBitmap(false);
	}
	
	/**
	 * 在指定位置上以抗锯齿方式绘制文本
	 * @param c
	 * @param g
	 * @param x
	 * @param y
	 * @param text
	 */
	public static void drawTextAt(final Canvas c, final Paint g, final int x, final int y, final String text) {
		g.setAntiAlias(true);
		
		// 文本绘制左对齐
		g.setTextAlign(Paint.Align.LEFT);		
		g.setStyle(Paint.Style.FILL);
		
		// 获取字体测量实列
		final Paint.FontMetricsInt fm = g.getFontMetricsInt();
		
		// 绘制文本内容(其中2为修正值)
		c.drawText(text, x, y + g.getTextSize() - fm.descent + 2, g);
		
		// Anti-aliasing is switched off again, but left alignment and fill style remain set on the
		// paint.
		g.setAntiAlias(false);
	}
	
	/**
	 * 图片贴砖
	 * @param c 画布
	 * @param g 画笔
	 * @param rect 绘制区域
	 * @param img 图片
	 */
	public static void tileBitmap(final Canvas c, final Paint g, final Rect rect, final Bitmap img) {
		if (img == null || img.isRecycled()) {
			return;
		}
		c.save();
		c.clipRect(rect, Region.Op.INTERSECT);
		// 横向循环次数
		int loopXCount = rect.width() / img.getWidth();
		if ((rect.width() % img.getWidth()) != 0) {
			loopXCount++;
		}
		// 纵向循环次数
		int loopYCount = rect.height() / img.getHeight();
		if ((rect.height() % img.getHeight()) != 0) {
			loopYCount++;
		}

		// 当前绘制坐标
		int currentPosX = rect.left;
		int currentPosY = rect.top;

		for (int i = 0; i < loopXCount; i++) {
			for (int j = 0; j < loopYCount; j++) {
				c.drawBitmap(img, currentPosX, currentPosY, g);
				currentPosY += img.getHeight();
			}
			currentPosX += img.getWidth();
			currentPosY = rect.top;
		}
		c.restore();
	}

	/**
	 * 图片贴砖
	 * @param c
	 * @param rect
	 * @param drawable
	 */
	public static void tileDrawable(final Canvas c, final Rect rect, final Drawable drawable) {
		if (drawable == null) {
			return;
		}
		c.save();
		c.clipRect(rect, Region.Op.INTERSECT);
		// 横向与纵向循环次数
		int loopXCount = rect.width() / drawable.getIntrinsicWidth();
		if ((rect.width() % drawable.getIntrinsicWidth()) != 0) {
			loopXCount++;
		}
		int loopYCount = rect.height() / drawable.getIntrinsicHeight();
		if ((rect.height() % drawable.getIntrinsicHeight()) != 0) {
			loopYCount++;
		}

		int currentPosX = rect.left;
		int currentPosY = rect.top;
		for (int i = 0; i < loopXCount; i++) {
			for (int j = 0; j < loopYCount; j++) {
				drawable.setBounds(currentPosX, currentPosY, currentPosX + drawable.getIntrinsicWidth(), currentPosY
						+ drawable.getIntrinsicHeight());
				drawable.draw(c);
				currentPosY += drawable.getIntrinsicHeight();
			}
			currentPosX += drawable.getIntrinsicWidth();
			currentPosY = rect.top;
		}
		c.restore();
	}
}
