/*
 * Draws a label made of an optional state bitmap and optional text. The two are laid out side by
 * side when orientation is 0 and stacked otherwise, and they are positioned by alignMode.
 * drawBackground first works out the text size and the image for the current state. It measures
 * the text, derives contentOffset from the alignment, and clips to the area inside the padding. It
 * then draws the image and the text after it, separated by textGap. While disabled, each of the
 * two can be drawn inside its own alpha layer. The values -100 (colours, alpha) and -1 (sizes)
 * mean "fall back to the normal value". onAttached recycles every bitmap and clears the text.
 */
package com.tencent.mtt.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.tencent.mtt.graphics.CanvasUtils;
import com.tencent.mtt.graphics.PaintTextMeasurer;
import com.tencent.mtt.graphics.TextMeasurer;
import com.tencent.qube.engine.EngineManager;

public final class LabelView extends ControlWidget
{
	/**
	 * 4 centres along the orientation axis. When horizontal, 2 starts at padLeft and 3 at width -
	 * padRight. When vertical, 0 starts at padTop and 1 at height - padBottom.
	 */
	private byte alignMode;
	protected int textColor;
	protected int pressedTextColor;
	protected int disabledTextColor;
	private int textSize;
	private int pressedTextSize;
	private int disabledTextSize;
	private int textGap;
	/**
	 * These only feed the alignment offsets. The inherited padding fields are what clip and shift
	 * the drawing.
	 */
	protected int padLeft, padTop, padRight, padBottom;
	protected Bitmap image;
	protected Bitmap focusedImage;
	protected Bitmap pressedImage;
	protected Bitmap disabledImage;
	private String text;
	private int textWidth;
	private int alpha3;
	/**
	 * Vertical shift of the image while pressed and enabled.
	 */
	private int imageOffset;
	/**
	 * Extra x shift for the text, applied only when at least one bitmap field is set.
	 */
	private int textOffset;
	private boolean underline;
	private int contentOffset;

	public LabelView()
	{
		alignMode = 4;
		textColor = Color.BLACK;
		// -100 is the "unset" colour marker, and -1 plays the same role for the sizes below.
		pressedTextColor = -100;
		disabledTextColor = -100;
		pressedTextSize = -1;
		disabledTextSize = -1;
		padLeft = 0;
		padTop = 0;
		padRight = 0;
		padBottom = 0;
		alpha3 = -100;
		imageOffset = 0;
		textOffset = 0;
		underline = false;
	}

	public final void alignLeft()
	{
		alignMode = 2;
	}

	public final void setImage(Bitmap newImage)
	{
		image = newImage;
		// The widget takes the bitmap's own size, without adding padding.
		if ((newImage != null) && (width == -1) && (height == -1))
			setSize(image.getWidth(), image.getHeight());
	}

	@Override
	protected final void drawBackground(Canvas canvas)
	{
		super.drawBackground(canvas);
		int determinedSize = textSize;
		// When checked, the size comes from disabledTextSize. When pressed, pressedTextSize
		// overrides it.
		if ((checked) && (disabledTextSize != -1)) 
		{
			determinedSize = disabledTextSize;
		}
		if ((pressed) && (pressedTextSize != -1)) 
		{
			determinedSize = pressedTextSize;
		}
		// Same priority as in IconView: checked, then pressed, then disabled, with the disabled
		// bitmap winning.
		Bitmap theImage = image;
		if ((checked) && (focusedImage != null)) 
		{
			theImage = focusedImage;
		}
		if ((pressed) && (pressedImage != null)) 
		{
			theImage = pressedImage;
		}
		if ((!enabled) && (disabledImage != null)) 
		{
			theImage = disabledImage;
		}
		if (text != null) 
		{
		    // The width is measured at the size chosen for the current state. It is kept in
		    // textWidth for centring the text later.
		    TextMeasurer measurer = new PaintTextMeasurer();
    		measurer.setTextSize(determinedSize);
    		textWidth = measurer.measureText(text);
		}
		int j = 0;
		// contentOffset keeps its previous value when no alignment matches the orientation
		if (orientation == 0) {
			if (alignMode == 4) 
			{
				if (theImage != null) 
				{
					j += theImage.getWidth();
				}
				if (text != null) 
				{
					j += textWidth;
				}
				if ((theImage != null) && (text != null)) 
				{
					j += textGap;
				}
				// Example: width 200, a 32-wide image, 100-wide text and gap 8 give j = 140, so
				// contentOffset is 30.
				contentOffset = (width - j) / 2;
			} 
			else if (alignMode == 2) 
			{
				contentOffset = padLeft;
			} 
			else if (alignMode == 3) 
			{
				contentOffset = width - padRight;
			}
		} else if (alignMode == 4) 
		{
			if (theImage != null) 
			{
				j += theImage.getHeight();
			}
			if (text != null) 
			{
				// In vertical layout the text size stands in for the text's height.
				j += determinedSize;
			}
			if ((theImage != null) && (text != null)) 
			{
				j += textGap;
			}
			// Example: height 120, a 40-high image, size 16 and gap 4 give j = 60, so
			// contentOffset is 30.
			contentOffset = (height - j) / 2;
		} 
		else if (alignMode == 0) 
		{
			contentOffset = padTop;
		} 
		else if (alignMode == 1) 
		{
			contentOffset = height - padBottom;
		}
		j = contentOffset;
		saveLayer(canvas);
		// Clips to the area inside the padding.
		bounds.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
		// The clip stays in force for the rest of the method, until the final restore.
		canvas.clipRect(bounds, Region.Op.INTERSECT);
		Paint paint = this.paint;
		int x = paddingLeft;
		int y = paddingTop;
		Bitmap drawnImage = image;
		if ((checked) && (focusedImage != null)) 
		{
			drawnImage = focusedImage;
		}
		// The pressed shift comes from imageOffset; a disabled view drops it again.
		int imgOffset = 0;
		if (pressed)
		{
			if (pressedImage != null) 
			{
				drawnImage = pressedImage;
			}
			imgOffset = imageOffset;
		}
		if (!enabled) 
		{
			if (disabledImage != null) 
			{
				drawnImage = disabledImage;
			}
			imgOffset = 0;
		}

		RectF rf = null;
		// This layer wraps only the image and is restored just after it. The text opens a layer of
		// its own.
		if ((!enabled) && (alpha3 != -100)) 
		{
			rf = new RectF(0, 0, width, height);
			canvas.saveLayerAlpha(rf, alpha3, Canvas.ALL_SAVE_FLAG);
		}

		if (drawnImage != null) 
		{
			if (orientation == 0) 
			{
				// The image is centred vertically and placed at x + j. j then moves past the image
				// and the gap, so the text starts after it.
				CanvasUtils.drawBitmapAt(canvas, paint, x + j, imgOffset + (y + (height - drawnImage.getHeight()) / 2), drawnImage);
				j = j + drawnImage.getWidth() + textGap;
			} 
			else 
			{
				// The image is centred horizontally, and j moves down past it and the gap.
				CanvasUtils.drawBitmapAt(canvas, paint, x + (width - drawnImage.getWidth()) / 2, imgOffset + (y + j), drawnImage);
				j = j + drawnImage.getHeight() + textGap;
			}

		}
		if ((!enabled) && (alpha3 != -100)) 
		{
			canvas.restore();
		}
		// Underlining is set on the shared paint before the text is drawn.
		paint.setUnderlineText(underline);
		x = paddingLeft;
		y = paddingTop;
		if (text != null) 
		{
			int color = textColor;
			if ((checked) && (disabledTextColor != -100)) {
				color = disabledTextColor;
			}
			if ((pressed) && (pressedTextColor != -100)) {
				color = pressedTextColor;
			}
			// textY first holds the chosen text size and is then reused as the text position.
			int textY = textSize;
			if ((checked) && (disabledTextSize != -1)) {
				textY = disabledTextSize;
			}
			if ((pressed) && (pressedTextSize != -1)) {
				textY = pressedTextSize;
			}
			int textOffset = 0;
			// The test is whether any bitmap field is set, not whether a bitmap is actually drawn.
			if ((image != null) || (pressedImage != null) || (focusedImage != null) || (disabledImage != null))
				textOffset = this.textOffset;
			paint.setColor(color);
			paint.setTextSize(textY);
			if ((!enabled) && (alpha3 != -100)) 
			{
				rf = new RectF(0, 0, width, height);
				canvas.saveLayerAlpha(rf, alpha3, Canvas.ALL_SAVE_FLAG);
			}
			if (orientation == 0) 
			{		
				// Example: height 40 and size 16 give 12.
				textY = (height - textY) / 2;
				CanvasUtils.drawTextAt(canvas, paint, j + x + textOffset, textY + y, text);
			} 
			else 
			{
				// The text is centred horizontally using the textWidth measured earlier, and j is
				// its position along the axis.
				textY = (width - textWidth) / 2;
				CanvasUtils.drawTextAt(canvas, paint, textY + x + textOffset, j + y, text);
			}
			if ((!enabled) && (alpha3 != -100)) 
			{
				canvas.restore();
			}
		}
		canvas.restore();
	}

	@Override
	public final void onAttached()
	{
		super.onAttached();
		// Every bitmap is recycled here, so bitmaps passed to this label must not be drawn
		// elsewhere after it is attached again.
		if (image != null) 
		{
			image.recycle();
			image = null;
		}
		if (pressedImage != null) 
		{
			pressedImage.recycle();
			pressedImage = null;
		}	
		if (focusedImage != null) 
		{
			focusedImage.recycle();
			focusedImage = null;
		}	
		if (disabledImage != null) 
		{
			disabledImage.recycle();
			disabledImage = null;
		}	
		text = null;
	}

	public final void setTextColor(int color)
	{
		textColor = color;
	}

	public final void setPressedImage(Bitmap newImage)
	{
		pressedImage = newImage;
	}

	public final void setFocusedImage(Bitmap newImage)
	{
		// Stores the bitmap in focusedImage.
		focusedImage = newImage;
	}

	public final void clearPressedTextColor()
	{
		// Sets the -100 marker, so pressed text is then drawn in the normal colour.
		pressedTextColor = -100;
	}

	public final void setTextRes(int stringId)
	{
        // The string is resolved through the engine's context.
        text = EngineManager.getInstance().getContext().getString(stringId);
	}

	public final void setText(String string)
	{
		// With null text only the image is drawn, and centring adds no gap.
		text = string;
	}

	public final void setTextSize(int size)
	{
		textSize = size;
	}

	public final void setTextGap(int ng)
	{
		// When centring, the gap counts only if both an image and text are present.
		textGap = ng;
	}
}
