/*
 * Measures text width with its own Paint at the size last set, truncated to a short.
 */
package com.tencent.mtt.graphics;

import android.graphics.Paint;

public final class PaintTextMeasurer extends TextMeasurer {
	private  Paint paint = new Paint();
	
	@Override
	public final short measureText(String text) {
		return ( short)paint.measureText(text);
	}
	@Override
	public final void setTextSize(int size) {
		paint.setTextSize(size);		
	}
}
