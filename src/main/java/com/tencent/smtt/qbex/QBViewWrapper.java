/*
 * A layout that hosts one full-size drawing surface. On attach it creates either a QBGLSurfaceView
 * or a QBSurfaceView at child index 0, depending on QBGlobals, and on detach it removes that
 * surface. Visibility changes and touch events are passed down to the surface, while invalidation
 * of the layout itself is ignored. drawInFlush does nothing, and getWebText and getInputNodeType
 * return null and 0 here. Editing state comes from the QBSoftKeyboard singleton.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class QBViewWrapper extends AbsoluteLayout {

    private QBSurfaceView mQBSurfaceView = null;
    private QBGLSurfaceView mQBGLSurfaceView = null;
    public WebTextEditor mQBWebTextEditor = null;

    public QBViewWrapper(Context context) {
        this(context, null);
    }

    protected QBViewWrapper(Context context, AttributeSet attrs) {
        // Uses the platform webViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    protected QBViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);

        Log.d("InputMethod", "view wrapper init: " + context);
    }

    public WebTextEditor getWebText() {
        return null;
    }

    public int getInputNodeType() {
        return 0;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new surface is built on every attach, and onDetachedFromWindow removes it, so
        // attaching again creates a new one.
        initInternalSurfaceView(getContext());
    }

    protected void onDetachedFromWindow() {
        finalizeInternalSurfaceView();

        super.onDetachedFromWindow();
    }

    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    public void finalizeInternalSurfaceView() {
        // Removes whichever surface exists and clears its field, so getSurfaceView returns null
        // until the next attach.
        if (mQBSurfaceView != null) {
            removeView(mQBSurfaceView);
            mQBSurfaceView = null;
        } else if (mQBGLSurfaceView != null) {
            removeView(mQBGLSurfaceView);
            mQBGLSurfaceView = null;
        }
    }

    public void initInternalSurfaceView(final Context androidContext) {
        final ViewGroup.LayoutParams surfaceViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        QBGlobals qbGlobals = QBGlobals.getInstance();
        if (qbGlobals.isHwGlSupported()) {
            synchronized (this) {
                mQBGLSurfaceView = new QBGLSurfaceView(androidContext);
                // Only the plain QBSurfaceView below gets setWrapper, so only that surface
                // forwards input to this layout.
                addView(mQBGLSurfaceView, 0, surfaceViewLayoutParams);
            }
        } else {
            synchronized (this) {
                mQBSurfaceView = new QBSurfaceView(androidContext);
                addView(mQBSurfaceView, 0, surfaceViewLayoutParams);
                mQBSurfaceView.setWrapper(this);
            }
        }
    }

    public SurfaceView getSurfaceView() {
        SurfaceView surfaceView = null;

        if (mQBSurfaceView != null) {
            surfaceView = mQBSurfaceView;
        } else if (mQBGLSurfaceView != null) {
            surfaceView = mQBGLSurfaceView;
        }

        return surfaceView;
    }

    public void setSurfaceView(final SurfaceView view) {
        // Requires a QBSurfaceView. It only stores the reference and neither adds the view to the
        // layout nor sets its wrapper.
        mQBSurfaceView = (QBSurfaceView) view;
    }

    public boolean isEditingMode() {
        QBSoftKeyboard softKeyboard = QBSoftKeyboard.getInstance();
        return softKeyboard.isKeyboardShown();
    }

    public void exitEditingMode() {
        // Clears the public editor field; getWebText does not read it.
        mQBWebTextEditor = null;
    }

    public void drawInFlush(final SurfaceHolder holder) {

    }

    /**
     * Invalidation of the layout is ignored in all three forms, so these calls do not redraw it.
     */
    public void invalidate() {
    }

    public void invalidate(Rect dirty) {
    }

    public void invalidate(int l, int t, int r, int b) {
    }

    public void addView(View child) {
        // Every child added this way goes to index 0, so a later child is drawn beneath the
        // earlier ones.
        super.addView(child, 0);
    }

    public void setVisibility(int visibility) {
        // The surface takes the new visibility first, followed by the layout itself.
        if (getSurfaceView() != null) {
            getSurfaceView().setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Needs a surface to exist; getSurfaceView is null before attach and after detach.
        return getSurfaceView().onTouchEvent(event);
    }
}
