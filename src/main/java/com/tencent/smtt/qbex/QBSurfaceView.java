/*
 * A surface view that serves as the text-editing target for a QBViewWrapper. It reports itself as
 * a text editor, creates a QBInputConnection bound to the wrapper's WebTextEditor when the IME
 * connects, and hands key and trackball events to the wrapper. Construction registers the view and
 * its Context with the QBSoftKeyboard singleton, so each new instance replaces the stored one.
 * setWrapper must be called before key events, trackball events or exitEditing arrive, because
 * those use the wrapper without a null check. suppressInput is shared with QBInputConnection, and
 * focusPending and attached are read by QBSurfaceViewRegistry.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class QBSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean attached = false;
    private boolean focusPending = false;
    private QBViewWrapper wrapper = null;
    private boolean pendingFlag = false;
    private boolean suppressInput = false;
    /**
     * Set when an input connection is created for an editor, and cleared only through
     * clearEditing.
     */
    private boolean editing = false;

    public QBSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public QBSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);

        setFocusable(true);
        // Being focusable, also in touch mode, lets a touch give this view focus so the IME can
        // bind to it.
        setFocusableInTouchMode(true);

        SurfaceHolder surfaceHolder = getHolder();
        // A 32-bit pixel format with no alpha channel, so the surface is opaque.
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);

        QBSoftKeyboard softKeyboard = QBSoftKeyboard.getInstance();
        softKeyboard.setSurfaceView(this);
        softKeyboard.setContext(context);
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        } else {
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    public final QBViewWrapper getWrapper() {
        return wrapper;
    }

    public final void clearEditing() {
        editing = false;
    }

    public final void setWrapper(QBViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public final void setSuppressInput(final boolean suppressInput) {
        this.suppressInput = suppressInput;
    }

    public final boolean isSuppressInput() {
        return suppressInput;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = false;

        SurfaceHolder surfaceHolder = getHolder();
        // Surface callbacks are registered on attach rather than in init, so surfaceCreated
        // reaches this view only once it is in a window; release removes the registration.
        surfaceHolder.addCallback(this);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final void clearFocusPending() {
        focusPending = false;
    }

    public final boolean isEditing() {
        return editing;
    }

    /**
     * Used by QBSurfaceViewRegistry.cleanup. It unhooks the surface callbacks and then runs
     * SurfaceView's detach handling directly.
     */
    public final void release() {
        attached = false;

        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.removeCallback(this);

        super.onDetachedFromWindow();
    }

    public final boolean isAttached() {
        return attached;
    }

    public final void exitEditing() {
        // Clears the wrapper's editor reference and throws if no wrapper has been set.
        wrapper.exitEditingMode();
    }

    public final boolean isFocusPending() {
        return focusPending;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return wrapper.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return wrapper.onKeyUp(keyCode, event);
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return wrapper.onTrackballEvent(event);
    }

    // implements methods from SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder arg0) {
        // Takes focus as soon as the surface exists so key and IME input reach this view, then
        // lets the wrapper paint the new surface if one is set.
        this.requestFocus();

        if (wrapper != null)
            wrapper.drawInFlush(arg0);
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
            int arg3) {
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    public void onWindowVisibilityChanged(int arg0) {
        super.onWindowVisibilityChanged(arg0);
    }

    /**
     * Returning true makes the input method framework treat this view as an editor and call
     * onCreateInputConnection.
     */
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Called by the framework in order to create a new InputConnection,
     * either when our view gains focus, or a client explicitly requests a
     * new connection.
     *
     * @param outAttrs Fill in with attribute information about the connection.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = null;

        // Each new connection starts with suppression off and copies the input type and IME
        // options from the wrapper's editor. QBViewWrapper.getWebText returns null in its own
        // code, so a connection is made only when getWebText is overridden; otherwise null is
        // returned and the IME gets no connection.
        suppressInput = false;
        outAttrs.actionLabel = null;
        outAttrs.label = "Test text";

        WebTextEditor editor = wrapper.getWebText();
        if (editor != null) {
            outAttrs.inputType = editor.getInputType();
            outAttrs.imeOptions = editor.getImeOptions();
            inputConnection = new QBInputConnection(this, editor);
            editing = true;
        } else {
            inputConnection = null;
        }

        return inputConnection;
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;

        QBSoftKeyboard softKeyboard = QBSoftKeyboard.getInstance();
        // While the keyboard is marked as shown, the wrapper sees the key first and the event is
        // always reported as handled, so it is not passed on to the IME; otherwise the default
        // handling decides.
        if (softKeyboard.isKeyboardShown()) {
            wrapper.onKeyPreIme(keyCode, event);
            super.onKeyPreIme(keyCode, event);
            handled = true;
        }else {
            handled = super.onKeyPreIme(keyCode, event);
        }
        
        return handled;
    }
}
