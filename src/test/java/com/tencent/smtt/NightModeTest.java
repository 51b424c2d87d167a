package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Night mode and no-image mode from the browser menu; the mask over home and dialogs at the next start, and what the engine is told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class NightModeTest {
    @Test
    public void nightAndNoImageModes() throws Exception {
        HttpServer server = OpenPageTest.serve();
        // The earlier session turns night mode on and exits; its saved state is restored before
        // this start.
        PriorSession.restore(PriorSession.run(NightSession.class));
        // Started again in night mode: the home screen is masked as well.
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        View homeMask = main.get().findViewById(R.id.night_mask);
        assertTrue(homeMask.isShown());
        // The setting comes back from the earlier session's saved state.
        assertFalse(EngineManager.getInstance().getSettings().isLightOpened());
        EngineManager.getInstance().getUiHelper().loadUrl(OpenPageTest.base(server) + "one.html", null);
        QubeBrowserFrame frame = OpenPageTest.shownFrame();
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        assertTrue(window.findViewById(R.id.night_mask).isShown());
        // The page's engine holds the night stylesheet as its only user style.
        assertEquals("[file:///android_asset/night2.css]", String.valueOf(engineField(frame.getWebView(), "userStyles")));

        // No-image mode from the page's menu: the open page's engine settings stop loading images.
        menuItem(window.getWindow().getDecorView(), window, 5).performClick();
        assertFalse(EngineManager.getInstance().getSettings().isLoadImage());
        // The change reaches the already open page's engine settings, not only the app's own.
        assertEquals(false, engineField(frame.getWebView().getSettings(), "loadsImagesAutomatically"));

        // Night mode off again, from the menu still open: both masks go, the page loses the night style.
        menuItem(window.getWindow().getDecorView(), window, 0).performClick();
        assertFalse(homeMask.isShown() || window.findViewById(R.id.night_mask).isShown());
        assertEquals("[]", String.valueOf(engineField(frame.getWebView(), "userStyles")));
        server.stop(0);
    }

    /** The earlier session: the home menu's night item, labelled with the mode it turns on, then exit. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = { ShadowWindowSurfaceView.class, PriorSession.Killed.class })
    public static class NightSession {
        @Test
        public void nightModeThenExit() throws Exception {
            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
            View root = main.get().getWindow().getDecorView();
            // Item 0 is labelled with the mode it turns on.
            View night = menuItem(root, main.get(), 0);
            assertEquals("Night mode", ((TextView) night.findViewById(R.id.item_text)).getText().toString());
            night.performClick();
            assertTrue(main.get().findViewById(R.id.night_mask).isShown());
            assertEquals("Day mode", ((TextView) menuItem(root, main.get(), 0).findViewById(R.id.item_text)).getText().toString());
            // Item 7 is exit; the confirm's OK starts the shutdown.
            menuItem(root, main.get(), 7).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
            main.pause().stop().destroy();
            // Waits up to 200 × 50 ms = 10 s for the shutdown to end this process.
            for (int i = 0; i < 200 && !PriorSession.killed(); i++)
                AppDriver.idle(50);
        }
    }

    /** Shows the browser menu with the menu key unless it shows already, and returns its item number n. */
    static View menuItem(View root, Object target, int n) {
        if (shownMenu(root) != null) {
            // Menu items carry their position as an Integer tag.
            return shownMenu(root).findViewWithTag(Integer.valueOf(n));
        }
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        // On home the key goes to the activity; for a page it goes to the window dialog.
        if (target instanceof android.app.Activity) {
            ((android.app.Activity) target).dispatchKeyEvent(down);
            ((android.app.Activity) target).dispatchKeyEvent(up);
        } else {
            ((android.app.Dialog) target).dispatchKeyEvent(down);
            ((android.app.Dialog) target).dispatchKeyEvent(up);
        }
        AppDriver.idle(500);
        // Throws a NullPointerException if the key shows no menu.
        View item = shownMenu(root).findViewWithTag(Integer.valueOf(n));
        assertTrue(item.isShown());
        return item;
    }

    private static View shownMenu(View view) {
        // Depth-first search for the first shown view with the menu's id.
        if (view.getId() == R.id.browser_menu && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View menu = shownMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /** What the engine stand-in keeps of the app's calls. */
    static Object engineField(Object engineObject, String name) throws Exception {
        // Walks up the class chain, since the field may be declared in a superclass; setAccessible
        // reaches private fields.
        for (Class<?> c = engineObject.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(engineObject);
            } catch (NoSuchFieldException e) {
            }
        }
        // No class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
