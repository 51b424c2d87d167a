/*
 * Wraps a GestureDetector for one UIControl and tracks whether the event being handled produced a
 * scroll; handleTouch clears the flag before each event, and the listener sets it.
 */
package com.tencent.qube.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.mtt.controls.UIControl;

public final class TouchGestureHelper
{

	boolean scrolled;
	UIControl target;
	private GestureDetector mDetector;

	public TouchGestureHelper( UIControl ctrl )
	{
		scrolled = false;
		target = null;
		mDetector = null;
		target = ctrl;
		mDetector = new GestureDetector( new TouchGestureListener( this ) );
	}
	
	public final void handleTouch( MotionEvent event )
	{
		scrolled = false;
		mDetector.onTouchEvent( event );
	}

	public final boolean isScrolled()
	{
		return scrolled;
	}
}
