/*
 * Bridges UI-side calls to a native rendering engine owned by a webcore thread. Requests become
 * Messages for EventHandler. Before initInWebCoreThread they are buffered in mPendingMessages;
 * afterwards they are sent to the handler, and after destroy they are dropped. Calls that need an
 * answer lock the message, post it, wait with a timeout for EventHandler's notify, and read the
 * result from a payload, which keeps its default on timeout. HandleSelectionEvent and the notifyUI
 * helpers run a selection state machine on shared flags. The private scroll and scale hooks track
 * position, video state and gesture over-scroll for back/forward swipes.
 */
package com.tencent.smtt.webkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.tencent.smtt.gesture.WebGestureDetector;
import com.tencent.smtt.util.CallerLogger;

import java.util.ArrayList;
import java.util.Iterator;

public final class WebRendering {
	private static final String IMTAG = "InputMethod";
	private static final String KTAG = "KeyEvent";
	private static final String LOGTAG = "WebRendering";
	/**
	 * Message codes dispatched by EventHandler's switch; senders pass them as Message.what.
	 */
	public static final int DESTROY = 129;
	public static final int DRAW_BACKFOWARD_BITMAP = 90;
	public static final int ENTER_INTO_SELECTION_MODE = 130;
	public static final int GESTURE_EVENT = 80;
	public static final int INVALIDATE = 70;
	public static final int KEY_DOWN = 103;
	public static final int KEY_UP = 104;
	public static final int LEAVE_SELECTION_MODE = 131;
	public static final int PAINT_CONTENTS = 100;
	public static final int REQUEST_KEYBOARD = 128;
	public static final int REQUEST_KEYBOARD_WITH_SELECTION_MSG_ID = 118;
	public static final int RESIZE_VIEWPORT = 20;
	public static final int SCROLL_PAGE = 105;
	public static final int SET_EMB_TITLE_HEIGHT = 101;
	/**
	 * Values stored in mWidgetUse.
	 */
	static final int SELECT_DECIDE_WIDGET_LATER = 0;
	static final int SELECT_DECIDE_WIDGET_LEFT = 1;
	static final int SELECT_DECIDE_WIDGE_RIGHT = 2;
	public static final int TRACKBALL_MOVE = 60;
	public static final int ZOOM_BUTTON_IN = 200;
	public static final int ZOOM_BUTTON_OUT = 201;
	public static final int CLEAR_SELECTION_TEXT = 132;
	public static final int GET_SELECTION_TEXT = 134;
	public static final int HIDE_SMTT_CARET = 135;
	public static final int SET_VISIBLE = 136;
	public static final int STOP_FLING_SCROLL = 137;
	public static final int CAPTURE_PICTURE_TO_FILE = 202;
	public static final int SCROLL_Y_FOR_INPUT_METHOD = 203;
	public static final int PAINT_CONTENTS_WITH_MASK = 204;
	private EventHandler mEventHandler;
	private WebGestureDetector mGestureDetector;
	private int mInitialWidth;
	private int mInitialHeight;
	private int mMinimalVelocity;
	private int mMaximalVelocity;
	private boolean mScaleStart;
	private boolean mScaleEnd;
	private int mNewX;
	private int mNewY;
	private int mDY;
	/**
	 * Buffer for messages sent before initInWebCoreThread. It is set to null there, and from then
	 * on null means the handler is ready.
	 */
	private ArrayList mPendingMessages;
	/**
	 * Set by destroy; after that every gated send and query is ignored.
	 */
	private boolean mBlockMessages;
	/**
	 * Boxed flag that is true only while EventHandler runs a native gesture; sendInvalidateRect
	 * unboxes it to defer repaints.
	 */
	Boolean mIsHandlingGestureEvent;
	boolean mInvalidateInHandleGestureEvent;
	boolean mShouleScrollInSelectMode;
	boolean mShouldLeaveSelectedIfUp;
	boolean mInSelectionMode;
	public boolean mHasSelectionSth;
	boolean mIsSelectionFailed;
	/**
	 * The webcore thread, recorded by initInWebCoreThread; null means not yet initialized, which
	 * makes drawBitmap return false.
	 */
	Thread mOurThread;
	private Region mDirtyRegion;
	/**
	 * Selects which handle a drag in HandleSelectionEvent moves.
	 */
	int mWidgetUse = 0;

	private int mNativeClass;

	WebViewCore mWebViewCore;
	WebView mWebView;

	/**
	 * Display data shared by all instances and filled by the first constructor while sScreenWidth
	 * is still 0.
	 */
	private static int sScreenWidth;
	private static int sScreenHeight;
	private static int sTargetDensityDpi;
	private static int sTargetDensity;
	public static int ScrollTypeDOM;
	public static int ScrollTypeGesture;
	public static int ScrollTypeZooming;
	public static int ScrollTypeFling;
	public static int ScrollTypeEmbTitle;
	public static int ScrollTypeProgram;
	public static int ScrollTypeOther;
	private static float sAcceleration;
	/**
	 * Static over-scroll accumulators, added to by onOverScroll and onScrollChanged and reset by
	 * onScrollAnimationBeginJNI.
	 */
	private static int mBackforwardGestureMoveX;
	private static int mBackforwardGestureMoveY;

	static {
		sScreenWidth = 0;
		sScreenHeight = 0;
		sTargetDensityDpi = 160;
		sTargetDensity = 150;
		ScrollTypeDOM = 0;
		ScrollTypeGesture = 1;
		ScrollTypeZooming = 2;
		ScrollTypeFling = 3;
		ScrollTypeEmbTitle = 4;
		ScrollTypeProgram = 5;
		ScrollTypeOther = 6;
		mBackforwardGestureMoveX = 0;
		mBackforwardGestureMoveY = 0;
	}

	public WebRendering(WebViewCore webViewCore, WebView webView) {
		this.mInitialWidth = 0;
		this.mInitialHeight = 0;
		this.mMinimalVelocity = 70;
		this.mMaximalVelocity = 10000;
		this.mScaleStart = false;
		this.mScaleEnd = false;
		this.mNewX = 0;
		this.mNewY = 0;
		this.mDY = 0;
		this.mPendingMessages = new ArrayList();
		this.mBlockMessages = false;
		this.mIsHandlingGestureEvent = Boolean.valueOf(false);
		this.mInvalidateInHandleGestureEvent = false;
		this.mOurThread = null;
		this.mDirtyRegion = new Region();

		this.mNativeClass = 0;
		this.mWebViewCore = webViewCore;
		this.mWebView = webView;
		// Only the first instance reads the metrics. For example, density 1.5 gives sTargetDensity
		// 150, and density 1 with friction 0.015 gives sAcceleration of about -926.6.
		if (sScreenWidth == 0) {
			Context appContext = this.mWebView.mWebViewCallback.getContext()
					.getApplicationContext();
			DisplayMetrics metrics = appContext.getResources()
					.getDisplayMetrics();
			sScreenWidth = metrics.widthPixels;
			sScreenHeight = metrics.heightPixels;
			sTargetDensityDpi = metrics.densityDpi;
			sTargetDensity = (int) (100.0F * metrics.density);
			sAcceleration = 160.0F * metrics.density * -386.0878F
					* ViewConfiguration.getScrollFriction();
		}
		this.mInitialWidth = this.mWebView.mWebViewCallback.getViewWidth();
		this.mInitialHeight = this.mWebView.mWebViewCallback.getViewHeight();
		// The platform fling limits replace the 70 and 10000 defaults set above.
		ViewConfiguration viewConfig = ViewConfiguration.get(this.mWebView.mWebViewCallback
				.getContext());
		this.mMinimalVelocity = viewConfig.getScaledMinimumFlingVelocity();
		this.mMaximalVelocity = viewConfig.getScaledMaximumFlingVelocity();
		// A view that reports size 0 or less falls back to the screen size.
		if (this.mInitialWidth <= 0) {
			this.mInitialWidth = sScreenWidth;
		}
		if (this.mInitialHeight <= 0) {
			this.mInitialHeight = sScreenHeight;
		}
	}

	/**
	 * Drives selection mode for one gesture: type 4 starts a selection or picks a handle, type 2
	 * drags, and types 1 and 3 finish. Flags left by the type 4 event steer the others. Returns
	 * true except when a type 4 touch outside the selection is handed to native code, whose answer
	 * is returned instead.
	 */
	final boolean HandleSelectionEvent(AndroidGestureEvent event, SelectionInterface listener) {
		int x = event.getX();
		int y = event.getY();
		Rect startRect1 = new Rect();
		Rect endRect1 = new Rect();
		Rect selectionStart = new Rect();
		Rect selectionEnd = new Rect();
		// selectionStart/selectionEnd hold the current selection edges, and startRect1/endRect1 hold the touch
		// areas around the handles.
		nativeGetSelectionStartEndRects(selectionStart, selectionEnd);
		nativeGetSelectionTouchFixedRects(startRect1, endRect1);
		switch (event.getType()) {

		case 1:
			// Reports the end unless the gesture was a scroll in selection mode or selection
			// failed; native code sees the event either way.
			if (!this.mShouleScrollInSelectMode && !this.mIsSelectionFailed) {
				notifyUISelectionEnd();
			}
			nativeHandleGestureEvent(event);
			break;

		case 2:
			// Drags do nothing until a selection exists.
			if (this.mHasSelectionSth) {
				if (this.mShouleScrollInSelectMode) {
					notifyUISelectionChanged(selectionStart, selectionEnd, x, y, (short) -1);
					notifyUISelectionOnScroll();
					// Leaving on release stays armed only while native code handles every scroll
					// step; one false clears it.
					this.mShouldLeaveSelectedIfUp &= nativeHandleGestureEvent(event);
					return true;
				}

				// The edges are read again after this call rather than reusing those fetched at
				// entry.
				nativeScrollScreenIfNeed(x, y);

				Rect startEdge = new Rect();
				Rect endEdge = new Rect();
				nativeGetSelectionStartEndRects(startEdge, endEdge);
				int holdType;
				boolean moved;

				// mWidgetUse: 0 = not decided yet, 1 = start handle, 2 = end handle
				switch (this.mWidgetUse) {
				case 0:
					// With no handle chosen, the end handle is tried first, and whichever moves is
					// kept for the rest of the drag. holdType reports 1 for end, 0 for start and
					// -1 for no move.
					if (nativeMoveSelection(endEdge, false, x, y, 20)) {
						moved = true;
						this.mWidgetUse = 2;
						holdType = 1;
						break;
					}
					if (nativeMoveSelection(startEdge, true, x, y, 20)) {
						moved = true;
						this.mWidgetUse = 1;
						holdType = 0;
						break;
					}
					holdType = -1;
					moved = false;
					break;
				case 1:
					if (nativeMoveSelection(startEdge, true, x, y, 20)) {
						moved = true;
						holdType = 0;
						break;
					}
					holdType = -1;
					moved = false;
					break;
				case 2:
					if (nativeMoveSelection(endEdge, false, x, y, 20)) {
						moved = true;
						holdType = 1;
						break;
					}
					holdType = -1;
					moved = false;
					break;
				default:
					holdType = -1;
					moved = false;
					break;
				}

				// The change report carries the edges read at entry, and a repaint is requested at
				// once whether or not a handle moved.
				if (moved)
					notifyUISelectionChanged(selectionStart, selectionEnd, x, y, (short) holdType);
				sendInvalidate(true);
			}
			break;

		case 3:
			// The cancel notice is posted before mInSelectionMode is cleared, because the notify
			// helpers post nothing once it is false.
			if (this.mShouldLeaveSelectedIfUp) {
				notifyUISelectionCancel();
				this.mInSelectionMode = false;
				this.mHasSelectionSth = false;
				nativeClearSelection();
			} else {
				notifyUISelectionEnd();
			}
			break;

		case 4:
			// Resets the per-gesture flags before deciding what this touch does.
			this.mShouleScrollInSelectMode = false;
			this.mShouldLeaveSelectedIfUp = false;
			this.mIsSelectionFailed = false;

			if (!this.mHasSelectionSth) {
				nativeClearSelection();
				nativeSetSelectionMode();
				Rect startRect0 = new Rect();
				Rect endRect0 = new Rect();

				// With no selection yet, the touch tries to select at the point, and the drag that
				// follows decides the handle.
				boolean select = nativeSetSelectionAtPoint(x, y, startRect0,
						endRect0, 20);

				if (!select) {
					this.mIsSelectionFailed = true;
					notifyUISelectionFailed(x, y);
				} else {
					notifyUISelectionBegin(x, y);
					notifyUISelectionChanged(startRect0, endRect0, x, y,
							(short) -1);
					this.mHasSelectionSth = true;
					this.mWidgetUse = 0;
				}
				return true;
			} else {
				// A touch in both handle areas stays undecided so the first drag picks. Inside the
				// selection body it scrolls but keeps the selection. Elsewhere it scrolls, arms
				// leaving on release, and returns native code's answer.
				if (startRect1.contains(x, y) && endRect1.contains(x, y)) {
					this.mWidgetUse = 0;
					notifyUISelectionBegin(x, y);
				} else if (startRect1.contains(x, y)) {
					this.mWidgetUse = 1;
					notifyUISelectionBegin(x, y);
				} else if (endRect1.contains(x, y)) {
					this.mWidgetUse = 2;
					notifyUISelectionBegin(x, y);
				} else if (nativePointInSelectionRegion(x, y)) {
					this.mShouleScrollInSelectMode = true;
					this.mShouldLeaveSelectedIfUp = false;
				} else {
					this.mShouleScrollInSelectMode = true;
					this.mShouldLeaveSelectedIfUp = true;
					return nativeHandleGestureEvent(event);
				}
			}
			return true;

		// These types are swallowed, and unlisted types such as 6 go to native code.
		case 5:
		case 7:
		case 8:
		case 9:
			return true;

		default:
			nativeHandleGestureEvent(event);

		}

		return true;
	}

	private void contentToViewDimension(float scale) {
	}

	private int getEmbTitleHeight() {
		return this.mWebView.mEmbTitleHeight;
	}

	/**
	 * Native code sees every key first. Only unconsumed keys other than code 66 (KEYCODE_ENTER) go
	 * further, and D-pad keys are posted only on ACTION_DOWN while the view exists.
	 */
	final void key(KeyEvent event, boolean isDown) {
		int keyCode = event.getKeyCode();
		if ((!nativeKey(keyCode, event.getUnicodeChar(), event.getRepeatCount(), event.isShiftPressed(), event.isAltPressed(), event.isSymPressed(), isDown)) && (keyCode != 66)) {
			// D-pad keys the page did not consume go to the UI thread
			if ((keyCode >= 19) && (keyCode <= 22)) {
				if ((this.mWebView != null) && (event.getAction() == 0)) {
					Message.obtain(this.mWebView.mPrivateHandler, 110, Integer.valueOf(keyCode)).sendToTarget();
				}
			} else
				this.mWebViewCore.getCallbackProxy().onUnhandledKeyEvent(event);
		}
	}

	private native int nativeContentToViewDimemsion(int dimension);

	private native int nativeContentToViewX(int x);

	private native int nativeContentToViewY(int y);

	private native boolean nativeCursorNodeIsTextInput();

	private native boolean nativeDrawBitmap(Canvas canvas, Paint paint, boolean drawCursor, boolean drawScrollBars);

	private native boolean nativeDrawBitmapWithMask(Canvas canvas, Paint paint, boolean drawCursor, boolean drawScrollBars);

	final native boolean nativeGetBackForwardBitmap(Canvas canvas, int historyIndex);

	private native int nativeGetClientHeight();

	private native int nativeGetClientWidth();

	private native float nativeGetContentToViewHeight();

	private native float nativeGetContentToViewWidth();

	final native void nativeGetSelectionStartEndRects(Rect startRect, Rect endRect);

	final native void nativeGetSelectionTouchFixedRects(Rect startRect, Rect endRect);

	final native boolean nativeHandleGestureEvent(AndroidGestureEvent event);

	final native void nativeHideSmttCaret();

	private native boolean nativeKey(int keyCode, int unicodeChar, int repeatCount, boolean shiftPressed, boolean altPressed, boolean symPressed, boolean isDown);

	final native void nativeMoveCursor(int dx, int dy);

	private native boolean nativeMoveSelection(Rect rect, boolean isStart, int x, int y, int tolerance);

	final native void nativeOnScrollTo(int dx, int dy, boolean top, boolean bottom);

	final native boolean nativePaintContents(Canvas canvas, boolean drawCursor, boolean drawScrollBars);

	final native boolean nativePaintContentsWithMask(Canvas canvas, boolean drawCursor, boolean drawScrollBars);

	private native boolean nativePointInSelectionRegion(int x, int y);

	private native String nativePressedAnchor();

	private native String nativePressedImageAHref();

	private native byte[] nativePressedImageData();

	private native String nativePressedImageSrc();

	private native boolean nativePressedIsAnchor();

	private native boolean nativePressedIsButton();

	private native boolean nativePressedIsImage();

	private native boolean nativePressedIsTextInput();

	private native String nativePressedText();

	final native void nativeResizeViewport(int width, int height);

	private native void nativeScrollScreenIfNeed(int x, int y);

	private native boolean nativeSelectionAnNode(int x, int y, Rect startRect, Rect endRect, int tolerance);

	final native boolean nativeSelectionAnNode(int x, int y, Rect startRect, Rect endRect, int tolerance, boolean byInputMethod);

	final native void nativeSetEmbTitleHeight(int height);

	private native void nativeSetIsVideoPlaying(boolean playing);

	private native boolean nativeSetSelectionAtPoint(int x, int y, Rect startRect, Rect endRect, int tolerance);

	private native void nativeSetUserScale(float scale);

	final native void nativeSetVisibility(boolean visible);

	final native void nativeStopFlingScroll();

	/**
	 * Like every notify helper here, posts to the WebView's private handler only while the view
	 * exists and selection mode is on; otherwise the notice is dropped.
	 */
	private void notifyUISelectionBegin(int viewX, int viewY) {
		SelectionData selectionData = new SelectionData(this);
		selectionData.viewX = viewX;
		selectionData.viewY = viewY;
		if ((this.mWebView != null) && (this.mInSelectionMode))
			Message.obtain(this.mWebView.mPrivateHandler, 136, selectionData).sendToTarget();

	}

	private void notifyUISelectionCancel() {
		if ((this.mWebView != null) && (this.mInSelectionMode))
			Message.obtain(this.mWebView.mPrivateHandler, 140).sendToTarget();
	}

	/**
	 * Copies the rect edges into int fields, so later changes to the Rects do not alter the posted
	 * message.
	 */
	final void notifyUISelectionChanged(Rect startRect, Rect endRect,
			int viewX, int viewY, short holdType) {
		SelectionData selectionData = new SelectionData(this);
		selectionData.sLeft = startRect.left;
		selectionData.sTop = startRect.top;
		selectionData.sRight = startRect.right;
		selectionData.sBottom = startRect.bottom;
		selectionData.eLeft = endRect.left;
		selectionData.eTop = endRect.top;
		selectionData.eRight = endRect.right;
		selectionData.eBottom = endRect.bottom;
		selectionData.viewX = viewX;
		selectionData.viewY = viewY;
		selectionData.holdType = holdType;
		if ((this.mWebView != null) && (this.mInSelectionMode)) {
			// A change notice still waiting in the queue is removed first, so only the newest
			// edges wait for the UI.
			this.mWebView.mPrivateHandler.removeMessages(137);
			Message.obtain(this.mWebView.mPrivateHandler, 137,
					selectionData).sendToTarget();
		}

	}

	private void notifyUISelectionEnd() {
		if ((this.mWebView != null) && (this.mInSelectionMode))
			Message.obtain(this.mWebView.mPrivateHandler, 138).sendToTarget();
	}

	final void notifyUISelectionFailed(int viewX, int viewY) {
		SelectionData selectionData = new SelectionData(this);
		selectionData.viewX = viewX;
		selectionData.viewY = viewY;
		if ((this.mWebView != null) && (this.mInSelectionMode))
			Message.obtain(this.mWebView.mPrivateHandler, 139, selectionData).sendToTarget();

	}

	private void notifyUISelectionOnScroll() {
		if ((this.mWebView != null) && (this.mInSelectionMode))
			Message.obtain(this.mWebView.mPrivateHandler, 141).sendToTarget();
	}

	/**
	 * Marks video as playing for native code and reports the last stored scroll position with
	 * state 0.
	 */
	private void onScaleChanged(float scale) {
		if (this.mWebView.getVideoProxy() != null)
			nativeSetIsVideoPlaying(true);

		if (this.mWebView.getVideoProxy() != null)
			this.mWebView.getVideoProxy().setVideoOnScrollChanged(this.mNewX,
					this.mNewY, 0);

	}

	/**
	 * mScaleEnd makes the next onScrollChanged skip its state-0 video update, because state 1 was
	 * already sent here.
	 */
	private void onScaleEnd() {
		this.mScaleEnd = true;
		if (this.mWebView.getVideoProxy() != null)
			this.mWebView.getVideoProxy().setVideoOnScrollChanged(this.mNewX,
					this.mNewY, 1);

	}

	private void onScaleStart() {
		this.mScaleStart = true;

		if (this.mWebView.getVideoProxy() != null)
			this.mWebView
					.getVideoProxy()
					.getVideoView()
					.setScaleCurrentState(
							this.mWebView.getVideoProxy().getVideoView()
									.getCurrentState());

	}

	/**
	 * Example for the check below: width 900 gives a limit of 300. X 400 and Y 100 passes (400 >
	 * 300 and 400 > 200), which stops the fling and reports the over-scroll. X 400 and Y 250 fails
	 * (400 ≤ 500). The accumulators are reset either way.
	 */
	private void onScrollAnimationBeginJNI() {
		if ((this.mWebView != null) && (this.mInSelectionMode)) {
			Message.obtain(this.mWebView.mPrivateHandler, 141).sendToTarget();
		}

		// A mostly horizontal over-scroll wider than a third of the view is passed on as a back/forward gesture
		if ((Math.abs(mBackforwardGestureMoveX) <= this.mWebView.getWidth() / 3) || (Math.abs(mBackforwardGestureMoveX) <= 2 * Math.abs(mBackforwardGestureMoveY))) {
			mBackforwardGestureMoveX = 0;
			mBackforwardGestureMoveY = 0;
		} else {
			nativeStopFlingScroll();
			mWebViewCore.getCallbackProxy().onOverScroll(
					mBackforwardGestureMoveX, mBackforwardGestureMoveY);
		}

		mBackforwardGestureMoveY = 0;
		mBackforwardGestureMoveX = 0;
	}

	/**
	 * Once the animation ends, the selection edges are read again and re-sent with point (0,0) and
	 * no held handle, followed by the scroll notice.
	 */
	private void onScrollAnimationEndJNI() {
		if (this.mWebView.getVideoProxy() != null)
			this.mWebView.getVideoProxy().setVideoOnScrollChanged(this.mNewX,
					this.mNewY, 1);

		if ((this.mWebView != null) && (this.mInSelectionMode)) {
			Rect startRect = new Rect();
			Rect endRect = new Rect();
			nativeGetSelectionStartEndRects(startRect, endRect);
			notifyUISelectionChanged(startRect, endRect, 0, 0, (short) -1);
			notifyUISelectionOnScroll();
		}

	}

	/**
	 * Stores the new position for the video hooks and passes it to WebView.setScroll. For gesture
	 * scrolls it adds the vertical delta to the back/forward accumulator, next to what
	 * onOverScroll adds.
	 */
	private void onScrollChanged(int scrollType, int oldX, int oldY, int newX, int newY) {

		this.mNewX = newX;
		this.mNewY = newY;

		if (this.mWebView.getVideoProxy() != null) {
				this.mWebView
						.getVideoProxy()
						.getVideoView()
						.setScaleCurrentState(
								this.mWebView.getVideoProxy().getVideoView()
										.getCurrentState());
		}

		if (this.mWebView.getVideoProxy() != null) {
				nativeSetIsVideoPlaying(true);
		}

		// The state-0 update is skipped once after onScaleEnd, and then mScaleEnd is cleared.
		if ((!this.mScaleEnd) && (this.mWebView.getVideoProxy() != null)) {
			this.mWebView.getVideoProxy().setVideoOnScrollChanged(this.mNewX,
					this.mNewY, 0);
		}
		this.mScaleEnd = false;
		this.mWebView.setScroll(this.mNewX, this.mNewY);
		if (scrollType == ScrollTypeGesture) {
			mBackforwardGestureMoveY += this.mNewY - oldY;
		}
	}

	public final float GetContentToViewHeight() {
		return nativeGetContentToViewHeight();
	}

	public final float GetContentToViewWidth() {
		return nativeGetContentToViewWidth();
	}

	public final void cancelLongPressChecking() {
		this.mWebView.mPrivateHandler.obtainMessage(150).sendToTarget();
	}

	/**
	 * The lock is taken before posting, so the webcore notify cannot come before the wait. Waits
	 * up to 3 s and returns false on timeout or interrupt. It also returns false when sends are
	 * blocked or still buffered, since the key is then absent.
	 */
	public final boolean capturePictureToFile(String fileName) {
		boolean result;
		Message msg = Message.obtain();
		msg.what = 202;
		Bundle data = msg.getData();
		data.putString("filename", fileName);
		synchronized (msg) {
			sendMessageAtFrontOfQueue(msg);
			try {
				// the webcore thread stores the outcome in the message bundle
				msg.wait(3000L);
				if (data.containsKey("result")) {
					result = data.getBoolean("result");
					return result;
				}
			} catch (InterruptedException e) {

			}
		}
		result = false;
		return result;
	}

	public final int contentToViewDimemsion(int dimension) {
		return nativeContentToViewDimemsion(dimension);
	}

	public final int contentToViewX(int x) {
		return nativeContentToViewX(x);
	}

	public final int contentToViewY(int y) {
		return nativeContentToViewY(y);
	}

	public final boolean cursorNodeIsTextInput() {
		return nativeCursorNodeIsTextInput();
	}

	/**
	 * Order matters: queued work is discarded, DESTROY is posted at the front, and only then are
	 * sends blocked. Blocking first would drop DESTROY too.
	 */
	public final void destroy() {
		Message msg = Message.obtain(null, 129);
		removeMessages();
		sendMessageAtFrontOfQueue(msg);
		synchronized (this) {
			this.mBlockMessages = true;
		}

	}

	/**
	 * Applies the offset to the caller's canvas and draws with a null paint; returns true even
	 * when the inner draw returns false.
	 */
	public final boolean drawBitmap(Canvas canvas, float dx,
			float dy, boolean drawCursor, boolean drawScrollBars) {
		canvas.translate(dx, dy);
		drawBitmap(canvas, null, drawCursor, drawScrollBars);
		return true;
	}

	/**
	 * Draws on the calling thread. Returns false before initInWebCoreThread, and the paintContents
	 * methods then fall back to the webcore thread.
	 */
	public final boolean drawBitmap(Canvas canvas, Paint paint, boolean drawCursor,
			boolean drawScrollBars) {
		boolean result = false;
		if (this.mOurThread == null) {
			return result;
		}

		return nativeDrawBitmap(canvas, paint, drawCursor,
				drawScrollBars);

	}

	public final boolean drawBitmapWithMask(Canvas canvas, Paint paint, boolean drawCursor,
			boolean drawScrollBars) {
		boolean result = false;
		if (this.mOurThread == null) {
			return result;
		}
		return nativeDrawBitmapWithMask(canvas, paint, drawCursor,
				drawScrollBars);
	}

	/**
	 * Calls native code directly on the webcore thread or for history index 0. Otherwise it posts
	 * at the front of the handler queue and waits up to 1 s, and a timeout leaves result false. It
	 * uses mEventHandler directly, so initInWebCoreThread must have run.
	 */
	public final boolean getBackForwardBitmap(Canvas canvas, int historyIndex) {
		boolean result;
		if ((Thread.currentThread() == this.mOurThread)
				|| (historyIndex == 0)) {
			result = nativeGetBackForwardBitmap(canvas, historyIndex);
		} else {
			BackFowardBitmapData bitmapData = new BackFowardBitmapData(
					canvas, historyIndex);
			Message msg = this.mEventHandler.obtainMessage(90, bitmapData);
			synchronized (msg) {
				this.mEventHandler.sendMessageAtFrontOfQueue(msg);
				try {
					msg.wait(1000L);
				} catch (InterruptedException e) {
					if (CallerLogger.isEnabled())
						CallerLogger.error(LOGTAG, "Can't get response from webcore thread");
					result = false;
					return result;
				}
			}

			result = bitmapData.result;
		}
		return result;
	}

	public final int getClientHeight() {
		return nativeGetClientHeight();
	}

	public final int getClientWidth() {
		return nativeGetClientWidth();
	}

	/**
	 * Same pattern, but posted at the back of the queue. A timeout returns copyText's default
	 * null, and an interrupt returns an empty string.
	 */
	public final String getSelectionData() {
		String str;
		if (Thread.currentThread() == this.mOurThread) {
			str = nativeGetSelectionText();
		} else {
			SelectionData selectionData = new SelectionData(this);
			Message msg = this.mEventHandler.obtainMessage(134, selectionData);
			synchronized (msg) {
				this.mEventHandler.sendMessage(msg);
				try {
					msg.wait(1000L);
				} catch (InterruptedException e) {
					if (CallerLogger.isEnabled())
						CallerLogger.error("selectmode", "Can't get copy text");
					str = new String();
					return str;
				}
			}

			str = selectionData.copyText;
		}
		return str;

	}

	/**
	 * Uses the gated sendMessage and waits at most 200 ms; after a timeout handled is still false.
	 */
	public final boolean handleGestureEvent(AndroidGestureEvent event) {
		GestureData gestureData = new GestureData(event);
		Message msg = Message.obtain();
		msg.what = 80;
		msg.obj = gestureData;
		synchronized (msg) {
			sendMessage(msg);
			try {
				msg.wait(200L);
			} catch (InterruptedException e) {
				if (CallerLogger.isEnabled())
					CallerLogger.error(LOGTAG, "Can't get response from webcore thread");
				return false;
			}
		}
		return gestureData.handled;
	}

	/**
	 * Returns false while messages are buffered or blocked, because no handler queue is consulted
	 * then.
	 */
	public final synchronized boolean hasMessage(int what) {
		boolean flag = false;
		if ((!this.mBlockMessages) && (this.mPendingMessages == null))
			flag = this.mEventHandler.hasMessages(what);
		return flag;
	}

	/**
	 * Must run on the webcore thread, which needs a Looper, because the Handler binds to the
	 * calling thread's queue and mOurThread records that thread.
	 */
	final void initInWebCoreThread() {
		this.mEventHandler = new EventHandler(this);
		this.mOurThread = Thread.currentThread();
		synchronized (this) {
			// flush the messages queued before the handler existed
			Iterator iterator = this.mPendingMessages.iterator();
			while (iterator.hasNext())
				this.mEventHandler.sendMessage((Message) iterator.next());
			this.mPendingMessages.clear();
			// Setting the list to null under the lock switches the send methods to the handler, so
			// no message can land in the list after the flush.
			this.mPendingMessages = null;
		}

	}

	public final native boolean nativeCaptureToFile(String fileName);

	public final native void nativeClearSelection();

	public final native boolean nativeCurrentPageIsWmlDoument();
	public final native Rect nativeFocusCandidateNodeBounds();
	public final native String nativeFocusCandidateText();
	public final native int nativeFocusCandidateType();
	public final native float nativeGetActualScale();
	public final native float nativeGetMaxScale();
	public final native float nativeGetMinScale();
	public final native String nativeGetSelectionText();
	public final native int nativeScrollYForInputMethod(int y);
	public final native void nativeSetSelectionMode();
	public final native void nativeSetZoom(boolean zoomIn);
	/**
	 * The event is recycled before the view is told, so it must not be used afterwards.
	 */
	public final void onLongPress(AndroidTouchEvent event) {
		event.recycle();
		this.mWebView.onLongPress();
	}

	/**
	 * Only gesture-driven over-scroll counts toward back/forward detection.
	 */
	public final void onOverScroll(int scrollType, int dx, int dy) {
		if (scrollType == ScrollTypeGesture) {
			mBackforwardGestureMoveX += dx;
			mBackforwardGestureMoveY += dy;
		}
	}

	public final void onZoomButtonUpdate() {
		this.mWebView.mPrivateHandler.obtainMessage(200).sendToTarget();
	}

	/**
	 * Tries a direct draw with dithering and bitmap filtering. When that returns false, it posts
	 * PAINT_CONTENTS at the front and waits up to 1 s. Returns true unless interrupted, without
	 * reading the webcore paint result.
	 */
	public final boolean paintContents(Canvas canvas) {
		boolean result = false;
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		boolean drawn = drawBitmap(canvas, paint, false, false);
		if (!drawn) {
			PaintContentsData paintData = new PaintContentsData(
					canvas, false, false);
			Message msg = Message.obtain();
			msg.what = 100;
			msg.obj = paintData;
			synchronized (msg) {
				sendMessageAtFrontOfQueue(msg);
				try {
					msg.wait(1000L);
				} catch (InterruptedException e) {
					return result;
				}
			}
		}

		result = true;
		return result;

	}

	/**
	 * Same fallback, but a draw filter built from clearBits and setBits applies to the webcore
	 * paint and is removed after the wait.
	 */
	public final boolean paintContents(Canvas canvas,
			int clearBits, int setBits) {
		boolean result = false;
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		boolean drawn = drawBitmap(canvas, paint, false, false);
		if (!drawn) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(clearBits, setBits));
			PaintContentsData paintData = new PaintContentsData(
					canvas, false, false);
			Message msg = Message.obtain();
			msg.what = 100;
			msg.obj = paintData;
			synchronized (msg) {
				sendMessageAtFrontOfQueue(msg);
				try {
					msg.wait(1000L);
				} catch (InterruptedException e) {
					return result;
				}
			}

			canvas.setDrawFilter(null);
		}
		result = true;
		return result;
	}

	/**
	 * Masked variant that uses drawBitmapWithMask and PAINT_CONTENTS_WITH_MASK.
	 */
	public final boolean paintContentsWithMask(Canvas canvas) {
		boolean result = false;
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		boolean drawn = drawBitmapWithMask(canvas, paint, false, false);
		if (!drawn) {
			PaintContentsData paintData = new PaintContentsData(
					canvas, false, false);
			Message msg = Message.obtain();
			msg.what = 204;
			msg.obj = paintData;
			synchronized (msg) {
				sendMessageAtFrontOfQueue(msg);
				try {
					msg.wait(1000L);
				} catch (InterruptedException e) {
					return result;
				}
			}
		}

		result = true;
		return result;
	}

	public final String pressedNodeAnchor() {
		return nativePressedAnchor();
	}

	public final String pressedNodeImageAHref() {
		return nativePressedImageAHref();
	}

	public final byte[] pressedNodeImageData() {
		return nativePressedImageData();
	}

	public final String pressedNodeImageSrc() {
		return nativePressedImageSrc();
	}

	public final boolean pressedNodeIsAnchor() {
		return nativePressedIsAnchor();
	}

	public final boolean pressedNodeIsButton() {
		return nativePressedIsButton();
	}

	public final boolean pressedNodeIsImage() {
		return nativePressedIsImage();
	}

	public final boolean pressedNodeIsTextInput() {
		return nativePressedIsTextInput();
	}

	public final String pressedNodeText() {
		return nativePressedText();
	}

	/**
	 * Ignored while messages are buffered or blocked.
	 */
	public final synchronized void removeMessage(int what) {
		if ((!this.mBlockMessages) && (this.mPendingMessages == null))
			this.mEventHandler.removeMessages(what);
	}

	/**
	 * Before initialization it clears the buffer. Afterwards it removes every queued message and
	 * callback from the handler, since a null token matches all of them.
	 */
	public final synchronized void removeMessages() {
		if (mPendingMessages != null) {
			mPendingMessages.clear();
		} else {
			mEventHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Skipped while the view is paused; the deferred path queues INVALIDATE, which EventHandler
	 * coalesces.
	 */
	public final void sendInvalidate(boolean mNow) {
		if (!this.mWebView.isPaused()) {
			if (mNow)
				this.mWebView.mWebViewCallback.reqRepaint();
			else {
				Message msg = Message.obtain(null, 70, null);
				sendMessage(msg);
			}
		}
	}

	/**
	 * The rectangle is not used, and a repaint covers the whole view. During a native gesture only
	 * a flag is set, and EventHandler repaints once afterwards.
	 */
	public final void sendInvalidateRect(int left, int top, int right, int bottom, boolean mNow) {

		if (mIsHandlingGestureEvent) {
			mInvalidateInHandleGestureEvent = true;
		} else if (mNow) {
			if (mWebView != null && mWebView.mWebViewCallback != null) {
				mWebView.mWebViewCallback.reqRepaint();
			}
		} else {
			Message msg = Message.obtain();
			msg.what = 70;
			sendMessage(msg);
		}
	}

	public final void sendMessage(int what) {
		sendMessage(Message.obtain(null, what));
	}

	public final void sendMessage(int what, int arg1, int arg2) {
		sendMessage(Message.obtain(null, what, arg1, arg2));

	}

	public final void sendMessage(int what, int arg1, int arg2, Object obj) {
		sendMessage(Message.obtain(null, what, arg1, arg2, obj));

	}

	public final void sendMessage(int what, Object obj) {
		sendMessage(Message.obtain(null, what, obj));
	}

	/**
	 * Dropped after destroy; before initInWebCoreThread the message is appended to the buffer,
	 * keeping send order for the flush.
	 */
	public final synchronized void sendMessage(Message msg) {
		if (!this.mBlockMessages)
			if (this.mPendingMessages != null)
				this.mPendingMessages.add(msg);
			else
				this.mEventHandler.sendMessage(msg);
	}

	/**
	 * Buffered front messages go to index 0, so two sent before initialization are flushed newest
	 * first, the same order front-of-queue posting gives.
	 */
	public final synchronized void sendMessageAtFrontOfQueue(Message msg) {
		if (!this.mBlockMessages)
			if (this.mPendingMessages != null)
				this.mPendingMessages.add(0, msg);
			else
				this.mEventHandler.sendMessageAtFrontOfQueue(msg);
	}

	/**
	 * Timed sends are not buffered: before initialization they are dropped because mEventHandler
	 * is null.
	 */
	public final synchronized void sendMessageAtTime(Message msg,
			long uptimeMillis) {
		if ((!this.mBlockMessages) && (this.mEventHandler != null))
			this.mEventHandler.sendMessageAtTime(msg, uptimeMillis);
	}

	public final synchronized void sendMessageDelayed(Message msg,
			long delayMillis) {
		if ((!this.mBlockMessages) && (this.mEventHandler != null))
			this.mEventHandler.sendMessageDelayed(msg, delayMillis);

	}

	/**
	 * These helpers post straight to mEventHandler, skipping buffering and blocking. All but
	 * sendMsgToLeaveSelectionMode need initInWebCoreThread to have run.
	 */
	public final void sendMsgToClearSelectionText() {
		Message msg = this.mEventHandler.obtainMessage(132, null);
		this.mEventHandler.sendMessage(msg);
	}

	public final void sendMsgToHideSmttCaret() {
		Message msg = this.mEventHandler.obtainMessage(135, null);
		this.mEventHandler.sendMessage(msg);
	}

	public final void sendMsgToIntoSelectionMode() {
		Message msg = this.mEventHandler.obtainMessage(130, null);
		this.mEventHandler.sendMessage(msg);
	}

	public final void sendMsgToIntoSelectionMode(Point point, boolean mByInputMethod) {
		SelectionModeData modeData = new SelectionModeData(this);
		modeData.mPoint = point;
		modeData.mByInputMethod = mByInputMethod;
		Message msg = this.mEventHandler.obtainMessage(130, modeData);
		this.mEventHandler.sendMessage(msg);
	}

	public final void sendMsgToLeaveSelectionMode() {
		if (this.mEventHandler != null) {
			Message msg = this.mEventHandler.obtainMessage(131, null);
			this.mEventHandler.sendMessage(msg);
		}
	}

	public final void setUserScale(float scale) {
		nativeSetUserScale(scale);
	}

	public final void setVisibility(boolean visible) {
		// Sends SET_VISIBLE with arg1 1 for visible and 0 for hidden.
		sendMessage(Message.obtain(null, 136, visible ? 1 : 0, 0));
	}

}
