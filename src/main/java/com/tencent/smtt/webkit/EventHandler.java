/*
 * Runs on the thread that called WebRendering.initInWebCoreThread and turns each WebRendering
 * message code into a native call or a change to WebRendering's selection and gesture flags.
 * Requests that need an answer carry a payload: GestureData, PaintContentsData,
 * BackFowardBitmapData, SelectionData or the message Bundle. The handler fills in the result and
 * then notifies the monitor the sender is waiting on. Selection outcomes are reported back to the
 * UI through WebRendering's notify helpers.
 */
package com.tencent.smtt.webkit;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class EventHandler extends Handler {
    final WebRendering webRendering;

	EventHandler(WebRendering rendering) {
		this.webRendering = rendering;
	}

	@Override
	public void handleMessage(Message msg) {
		// Unknown codes are ignored, and every case returns, so none falls through.
		switch (msg.what) {
		default:
			return;
		case WebRendering.RESIZE_VIEWPORT: {
			// Negative sizes are discarded, while zero still reaches the native resize.
			if (msg.arg1 < 0 || msg.arg2 < 0)
				return;
			this.webRendering.nativeResizeViewport(msg.arg1,
					msg.arg2);
			return;
		}
		case WebRendering.TRACKBALL_MOVE: {
			this.webRendering.nativeMoveCursor(msg.arg1,
					msg.arg2);
			return;
		}
		case WebRendering.INVALIDATE: {
			this.webRendering.mWebView.mWebViewCallback.reqRepaint();
			// Dropping the INVALIDATE messages still queued after this repaint merges a burst, for
			// example five queued, into this single repaint.
			removeMessages(WebRendering.INVALIDATE);
			return;
		}
		case WebRendering.GESTURE_EVENT: {
			GestureData gestureData = (GestureData) msg.obj;
			// Touches go to the selection state machine only in selection mode with a listener
			// present; otherwise the gesture goes to native code.
			if (this.webRendering.mInSelectionMode
					&& (this.webRendering.mWebView.getSelectionListener() != null)) {
				boolean bool = this.webRendering.HandleSelectionEvent(
						gestureData.gesture, this.webRendering.mWebView.getSelectionListener());
				gestureData.handled = bool;
			} else {
				// While this flag is true, sendInvalidateRect only records that a repaint was
				// asked for, so all invalidations made during the native gesture collapse into the
				// single repaint below.
				this.webRendering.mIsHandlingGestureEvent = Boolean.valueOf(true);
				this.webRendering.mInvalidateInHandleGestureEvent = false;
				boolean bool = this.webRendering.nativeHandleGestureEvent(gestureData.gesture);
				gestureData.handled = bool;
				this.webRendering.mIsHandlingGestureEvent = Boolean.valueOf(false);
				if (this.webRendering.mInvalidateInHandleGestureEvent) {
					this.webRendering.mWebView.mWebViewCallback.reqRepaint();
					// 70 is INVALIDATE, so queued repaints made redundant by the one just
					// requested are dropped.
					removeMessages(70);
				}
			}
			// wake the thread waiting in handleGestureEvent
			synchronized (msg) {
				msg.notify();
			}
			return;
		}
		case WebRendering.SCROLL_PAGE: {
			ScrollData scrollData = (ScrollData) msg.obj;
			this.webRendering.nativeOnScrollTo(scrollData.dx,
					scrollData.dy, scrollData.top, scrollData.bottom);
			return;
		}
		case WebRendering.PAINT_CONTENTS: {
			PaintContentsData paintData = (PaintContentsData) msg.obj;
			boolean bool = this.webRendering.nativePaintContents(paintData.canvas,
					paintData.drawCursor, paintData.drawScrollBars);
			paintData.result = bool;
			// The caller holds this monitor while posting, so this block runs only once the caller
			// is in wait; the caller then reads result from the payload.
			synchronized (msg) {
				msg.notify();
			}
			return;
		}
		case WebRendering.PAINT_CONTENTS_WITH_MASK: {
			PaintContentsData paintData = (PaintContentsData) msg.obj;
			boolean bool = this.webRendering.nativePaintContentsWithMask(paintData.canvas,
					paintData.drawCursor, paintData.drawScrollBars);
			paintData.result = bool;
			synchronized (msg) {
				msg.notify();
			}
			return;
		}
		case WebRendering.SET_EMB_TITLE_HEIGHT: {
			this.webRendering.nativeSetEmbTitleHeight(msg.arg1);
			return;
		}
		case WebRendering.KEY_DOWN: {
			this.webRendering.key((KeyEvent) msg.obj, true);
			return;
		}
		case WebRendering.KEY_UP: {
			this.webRendering.key((KeyEvent) msg.obj, false);
			return;
		}
		case WebRendering.DRAW_BACKFOWARD_BITMAP: {
			BackFowardBitmapData bitmapData = (BackFowardBitmapData) msg.obj;
			boolean bool = this.webRendering.nativeGetBackForwardBitmap(bitmapData.canvas,
					bitmapData.historyIndex);
			bitmapData.result = bool;
			synchronized (msg) {
				msg.notify();
			}
			return;
		}
		case WebRendering.SET_VISIBLE: {
			// setVisibility encodes visible as arg1 1 and hidden as 0.
			this.webRendering.nativeSetVisibility(msg.arg1 == 1);
			return;
		}
		case WebRendering.DESTROY: {
			// Drops the view and core references; key and the notify helpers check mWebView for
			// null and then post nothing.
			this.webRendering.mWebView = null;
			this.webRendering.mWebViewCore = null;
			return;
		}
		case WebRendering.CLEAR_SELECTION_TEXT: {
			this.webRendering.nativeClearSelection();
			return;
		}
		case WebRendering.LEAVE_SELECTION_MODE: {
			this.webRendering.mInSelectionMode = false;
			this.webRendering.mHasSelectionSth = false;
			this.webRendering.nativeClearSelection();
			return;
		}
		case WebRendering.ENTER_INTO_SELECTION_MODE: {
			this.webRendering.mInSelectionMode = true;
			this.webRendering.mHasSelectionSth = false;
			SelectionModeData modeData = (SelectionModeData) msg.obj;
			// A null payload, as sent by sendMsgToIntoSelectionMode(), only switches the flags on.
			if (modeData != null) {
				Point mPoint = modeData.mPoint;
				boolean mByInputMethod = modeData.mByInputMethod;
				this.webRendering.mInSelectionMode = true;
				this.webRendering.mHasSelectionSth = false;
				Rect touchStartRect = new Rect();
				Rect touchEndRect = new Rect();
				Rect selectionStartRect = new Rect();
				Rect selectionEndRect = new Rect();
				this.webRendering.nativeGetSelectionStartEndRects(selectionStartRect, selectionEndRect);
				this.webRendering.nativeGetSelectionTouchFixedRects(touchStartRect, touchEndRect);
				this.webRendering.mShouleScrollInSelectMode = false;
				this.webRendering.mShouldLeaveSelectedIfUp = false;
				this.webRendering.mIsSelectionFailed = false;
				this.webRendering.nativeClearSelection();
				this.webRendering.nativeSetSelectionMode();
				Rect startRect = new Rect();
				Rect endRect = new Rect();

				// On failure mIsSelectionFailed stays set, so a later type 1 gesture in
				// HandleSelectionEvent skips its end notification.
				if (!this.webRendering.nativeSelectionAnNode(mPoint.x, mPoint.y, startRect,
						endRect, 20, mByInputMethod)) {
					this.webRendering.mIsSelectionFailed = true;
					this.webRendering.nativeClearSelection();
					this.webRendering.notifyUISelectionFailed(mPoint.x, mPoint.y);
					return;
				} else {
					this.webRendering.notifyUISelectionChanged(startRect,
							endRect, mPoint.x, mPoint.y, (short) -1);
					if ((this.webRendering.mWebView != null) && (this.webRendering.mInSelectionMode))
						Message.obtain(this.webRendering.mWebView.mPrivateHandler, 138).sendToTarget();
					this.webRendering.mHasSelectionSth = true;
					// Widget 0 lets the first drag decide which handle moves.
					this.webRendering.mWidgetUse = 0;
				}
			}
			return;
		}
		case WebRendering.GET_SELECTION_TEXT: {
			String str = this.webRendering.nativeGetSelectionText();
			((SelectionData) msg.obj).copyText = str;
			synchronized (msg) {
				msg.notify();
			}
			return;
		}
		case WebRendering.HIDE_SMTT_CARET: {
			this.webRendering.nativeHideSmttCaret();
			return;
		}
		case WebRendering.STOP_FLING_SCROLL: {
			this.webRendering.nativeStopFlingScroll();
			// Unlike the other answered requests, this one notifies on the payload object, so the
			// requester must wait on msg.obj.
			synchronized (msg.obj) {
				msg.obj.notify();
			}
			return;
		}
		case WebRendering.ZOOM_BUTTON_IN: {
			this.webRendering.nativeSetZoom(true);
			return;
		}
		case WebRendering.ZOOM_BUTTON_OUT: {
			this.webRendering.nativeSetZoom(false);
			return;
		}
		case WebRendering.CAPTURE_PICTURE_TO_FILE: {
			boolean bool = false;
			Bundle data = msg.getData();
			String str = data.getString("filename");
			// Without a filename the native capture is skipped and the stored result is false.
			if (str != null) {
				bool = this.webRendering.nativeCaptureToFile(str);
			}
			synchronized (msg) {
				// The key is written under the lock, and capturePictureToFile tests for its
				// presence to tell an answer from a timeout.
				data.putBoolean("result", bool);
				msg.notify();
				return;
			}
		}
		case WebRendering.SCROLL_Y_FOR_INPUT_METHOD: {
			int scrollY = msg.arg1;
			this.webRendering.nativeScrollYForInputMethod(scrollY);
			// The web text gets the same offset plus 50; for example, arg1 100 gives 150.
			this.webRendering.mWebView.getWebText().scrollForInputMethod(50 + scrollY);
			this.webRendering.mWebView.mWebViewCallback.reqRepaint();
			return;
		}
		}
	}

}
