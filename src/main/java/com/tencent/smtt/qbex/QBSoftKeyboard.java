/*
 * A singleton that shows and hides the soft keyboard for one QBSurfaceView through
 * InputMethodManager and remembers whether it last showed or hid it. QBSurfaceView's constructor
 * supplies the view and Context. Show and hide return false until both are set, and isFullscreen
 * and getDefaultInputMethod use the context without a check. Hiding also ends editing on the
 * view's wrapper, and computeOffset measures how far a position lies below the top third of the
 * screen.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class QBSoftKeyboard {

    /**
     * Reflects only the calls made through this class, not whether the IME window is actually
     * visible.
     */
    private boolean keyboardShown = false;
    private static QBSoftKeyboard instance = null;
    private QBSurfaceView surfaceView = null;
    private Context context = null;

    private QBSoftKeyboard() {
    }

    public static QBSoftKeyboard getInstance() {

        if (instance == null) {
            instance = new QBSoftKeyboard();
        }

        return instance;
    }

    public final void setSurfaceView(final QBSurfaceView view) {
        surfaceView = view;
    }

    public final void setContext(Context androidContext) {
        context = androidContext;
    }


    @SuppressWarnings("deprecation")
    public final boolean showSoftKeyboard(View v) {
        boolean rc = false;

        if (v == null) return false;
        // v is adopted only when no view is set yet; after that, all work is done on the stored
        // view even if v is a different one.
        if (surfaceView == null && v instanceof QBSurfaceView) surfaceView = (QBSurfaceView)v;

        Log.d("InputMethod", "QBSoftKeyboard: showSoftKeyboard");
        if (surfaceView == null || context == null) {
            return rc;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        if (surfaceView != null) {
            // When the IME is already bound to this view, restarting input makes it request a new
            // InputConnection, so the editor's input type and options are read again.
            if (imm.isActive(surfaceView)) {
                imm.restartInput(surfaceView);
            }
            
            // Clearing focus and requesting it again moves focus back onto the view before the
            // keyboard is shown.
            surfaceView.clearFocus();
            surfaceView.requestFocus();
            
            imm.showSoftInput(surfaceView, InputMethodManager.SHOW_FORCED);
            keyboardShown = true;
            rc = true;
        }
        
        return rc;
    }

    public final boolean hideSoftKeyboard() {
        Log.d("InputMethod", "QBSoftKeyboard: hideSoftKeyboard");
        boolean rc = false;
        
        if (surfaceView == null || context == null) {
            return rc;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (surfaceView != null) {
            // Hiding uses the view's window token, and exitEditing then calls the wrapper, which
            // must be set on the view.
            imm.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
            rc = true;
            keyboardShown = false;
            surfaceView.exitEditing();
        }
        
        return rc;
    }

    public final boolean isKeyboardShown() {
        return keyboardShown;
    }
    
    public final boolean isFullscreen() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isFullscreenMode();
    }
    
    public final String getDefaultInputMethod() {
        // Returns the component id of the default IME, in the same form as the keys of
        // QBInputConnection's ignoredImes; it may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }
    
    public final int computeOffset(int top) {
        int pixelsToStrictTop = 0;
        
        if (surfaceView != null) {
            DisplayMetrics displayMetrics = surfaceView.getContext().getApplicationContext().getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            
            // Uses integer division. For example, with a height of 1920 the limit is 640, so top
            // 1000 gives 360 and top 500 gives 0; without a view the result is also 0.
            if (top >= (screenHeight / 3)) {
                pixelsToStrictTop = top - (screenHeight / 3);
            }
        }
        
        return pixelsToStrictTop;
    }
    
}
