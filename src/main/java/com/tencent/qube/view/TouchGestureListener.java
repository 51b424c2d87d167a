/*
 * Turns detector callbacks into actions on the helper's target: a long press on a visible
 * FloatingBallView calls handleLongClick, a tap starts a FloatingBallView or puts a CenterPopMenu
 * into check mode, and a scroll marks the helper as scrolled so neither action fires.
 */
package com.tencent.qube.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchGestureListener
	implements GestureDetector.OnGestureListener
{

	final TouchGestureHelper m_helper;

	TouchGestureListener( TouchGestureHelper touchgesturehelper )
	{
		super();
		m_helper = touchgesturehelper;
	}

	@Override
	public final boolean onDown( MotionEvent event )
	{
		// TouchGestureHelper.handleTouch ignores what the detector returns.
		return false;
	}

	@Override
	public final boolean onFling( MotionEvent event, MotionEvent motionevent1, float f, float f1 )
	{
		return false;
	}

	@Override
	public final void onLongPress( MotionEvent event )
	{
		if( !m_helper.isScrolled() && ( m_helper.target instanceof FloatingBallView ) && m_helper.target.isVisible() )
		{
			((FloatingBallView)m_helper.target).handleLongClick();
		}
	}

	@Override
	public final boolean onScroll( MotionEvent event, MotionEvent motionevent1, float f, float f1 )
	{
		m_helper.scrolled = true;
		return false;
	}

	@Override
	public final void onShowPress( MotionEvent event )
	{
	}

	@Override
	public final boolean onSingleTapUp( MotionEvent event )
	{
		boolean result;
		if( !m_helper.scrolled )
		{
			if( m_helper.target instanceof FloatingBallView ){
				((FloatingBallView)m_helper.target).onStart();
			}else if( m_helper.target instanceof CenterPopMenu ){
				((CenterPopMenu)m_helper.target).enableCheckMode();
			}
			// True on any unscrolled tap, even when the target is neither type and nothing
			// happens.
			result = true;
		}else{
			result = false;
		}
		return result;
	}
}
