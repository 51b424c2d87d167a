/*
 * Paint request for the webcore thread: target canvas and draw flags in, native paint success in
 * result.
 */
package com.tencent.smtt.webkit;

import android.graphics.Canvas;

class PaintContentsData {
	Canvas canvas;
	boolean drawCursor;
	boolean drawScrollBars;
	boolean result;

	PaintContentsData(Canvas canvas, boolean drawCursor,
			boolean drawScrollBars) {
		this.drawCursor = drawCursor;
		this.drawScrollBars = drawScrollBars;
		this.canvas = canvas;
		this.result = false;
	}
}
