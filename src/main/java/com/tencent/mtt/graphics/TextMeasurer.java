/*
 * Abstraction for measuring a string's width at a set text size.
 */
package com.tencent.mtt.graphics;

public abstract class TextMeasurer {
	public abstract short measureText(String text);
	public abstract void setTextSize(int size);
}
