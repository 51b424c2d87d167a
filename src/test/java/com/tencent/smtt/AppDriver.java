package com.tencent.smtt;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import com.tencent.qube.view.PopMenuItemView;
import com.tencent.qube.view.QubeBrowserMenuItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import server.WupServer;

/**
 * Drives the app as Android would under Robolectric: starts the backend stand-in, launches the
 * splash screen, lets time pass on the main looper while the app's own threads work, hands the
 * started activity on, and reports surfaces created as a window would.
 */
public final class AppDriver {
    private static WupServer backend;

    private AppDriver() {
    }

    public static synchronized WupServer backend() throws Exception {
        if (backend == null) {
            // Port 0 has the system pick a free port; getPort gives the one actually bound.
            backend = new WupServer(0, "1.0", "0", java.util.Collections.<String>emptyList());
        }
        return backend;
    }

    /** Lets ms of time pass in steps, running the main looper and giving other threads room. */
    public static void idle(long ms) {
        // Each step sleeps 20 ms of real time and runs 50 ms of looper time, so idle(500) is 10
        // steps. A remainder rounds up: idle(120) runs 3 steps, 150 ms.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** From the launcher: SplashActivity, then the activity it starts; the app's backend setting points at the stand-in. */
    public static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("WUP_SERVER", "http://localhost:" + backend().getPort() + "/").commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Intent next = null;
        // At most 400 steps of 50 ms, 20 s of looper time, for the splash screen to start its
        // successor.
        for (int i = 0; i < 400 && next == null; i++) {
            idle(50);
            next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("SplashActivity started nothing");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The splash screen is torn down only after MainActivity is set up, in the order the
        // system uses.
        splash.pause().stop().destroy();
        idle(500);
        // After the idle, the views are laid out, so surfaceChanged gets their measured sizes.
        createSurfaces(main.get().getWindow().getDecorView());
        return main;
    }

    /** BACK on the browser window until it no longer shows (a page with no history: the window switcher, then home). */
    public static void backUntilHome(Dialog window) {
        // At most 8 presses, so a window that never closes ends the loop instead of hanging the
        // test.
        for (int i = 0; i < 8 && window.isShowing(); i++) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(200);
            // Each BACK can bring up a different view, such as the switcher, whose surfaces need
            // creating.
            createSurfaces(window.getWindow().getDecorView());
            idle(1000);
        }
    }

    /** Calls surfaceCreated/surfaceChanged of each SurfaceView's callbacks, as a window does on attach. */
    public static void createSurfaces(View view) {
        // Only shown SurfaceViews get callbacks, but hidden groups are still searched for
        // children.
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A finger's tap on the middle of the shown text field, then the text typed as a keyboard types it. */
    public static void type(EditText field, String text) {
        if (!field.isShown())
            throw new AssertionError("the text field is not shown");
        int[] at = new int[2];
        field.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time, as a real gesture does; coordinates are
            // window-relative because they go to the root view.
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f, 0);
            field.getRootView().dispatchTouchEvent(e);
            e.recycle();
            idle(50);
        }
        // A new cursor position of 1 leaves the cursor after the committed text, as a keyboard
        // does.
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        idle(300);
    }

    /** The shown item of the browser menu whose tag is this menu id. */
    public static View menuItem(View view, int tag) {
        // The tag must be an Integer equal to the id; any other tag type never matches.
        if (view instanceof QubeBrowserMenuItem && view.isShown() && Integer.valueOf(tag).equals(view.getTag()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), tag);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The item of a centre pop-up menu with this label. */
    public static PopMenuItemView popMenuItem(View view, String label) {
        if (view instanceof PopMenuItemView && label.equals(((TextView) view).getText().toString()))
            return (PopMenuItemView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PopMenuItemView found = popMenuItem(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts of the visible TextViews (buttons included), one per line. */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb, 0);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb, int depth) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Two spaces of indent per level of depth.
        sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            // Ids that are not resource entries make the lookup throw, and then only the class
            // name is written.
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb, depth + 1);
            }
        }
    }
}
