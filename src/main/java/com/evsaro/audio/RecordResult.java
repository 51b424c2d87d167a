/*
 * Plain holder for a recognized text and its integer confidence.
 */
package com.evsaro.audio;

public class RecordResult {
	public static final int MIN_CONFIDENCE = -1;
	public String resString = null;
	public int confidence = 0;
}
