/*
 * Pairs a gesture with whether the webcore handler consumed it.
 */
package com.tencent.smtt.webkit;

class GestureData {
	AndroidGestureEvent gesture;
	boolean handled;

	GestureData(AndroidGestureEvent gestureEvent) {
		this.gesture = gestureEvent;
		this.handled = false;
	}
}
