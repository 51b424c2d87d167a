package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.controls.ControlWidget;
import com.tencent.mtt.controls.LabelView;
import com.tencent.mtt.controls.UIControl;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.CenterPopMenu;
import com.tencent.qube.view.FloatingBallView;
import com.tencent.qube.view.PopupMenuView;
import com.tencent.qube.view.QubeWebFrameView;
import com.tencent.qube.webview.QubeWebView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

/** The floating ball and its menu (back, forward, refresh, stop, home, the menu editor) on pages served here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserMenuTest.WindowSurface.class)
public class BrowserMenuTest {
    /**
     * A SurfaceView as a window gives it: its holder hands out a canvas (Robolectric's gives none),
     * and its surface is created when the view is shown in a shown window and destroyed when not.
     */
    @Implements(SurfaceView.class)
    public static class WindowSurface extends ShadowSurfaceView {
        @RealObject
        SurfaceView view;
        /**
         * Set only by this shadow, so each create and each destroy reaches the callbacks once per
         * change.
         */
        private boolean created;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private Bitmap bitmap;

            @Override
            public Canvas lockCanvas() {
                // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out
                // gets a 1x1 bitmap.
                int w = Math.max(1, view.getWidth());
                int h = Math.max(1, view.getHeight());
                // The bitmap is kept across frames while the size is unchanged, so drawing builds
                // up as on a real surface.
                if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }
                return new Canvas(bitmap);
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                // The dirty rectangle is ignored; the canvas always covers the whole bitmap.
                return lockCanvas();
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Shadowing getHolder hands the app's own code this holder, the one that gives out a
            // canvas.
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            // AppDriver.createSurfaces reaches the same holder through this method.
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            // Attaching creates the surface only if the view is already shown.
            updateSurface();
        }

        @Implementation
        protected void onDetachedFromWindow() {
            // surfaceDestroyed is sent only after surfaceCreated was, never unpaired.
            if (created) {
                created = false;
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceDestroyed(holder);
                }
            }
        }

        @Implementation
        protected void updateSurface() {
            // Robolectric reports windows' visibility as GONE; being shown in an attached window stands for it
            boolean visible = view.isShown();
            if (visible != created) {
                created = visible;
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    if (visible) {
                        callback.surfaceCreated(holder);
                        callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
                    } else {
                        callback.surfaceDestroyed(holder);
                    }
                }
            }
        }
    }

    /**
     * Request counts per path, written from the server's pool threads.
     */
    static final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    /**
     * Once counted down, later requests for /slow.html no longer wait.
     */
    static final CountDownLatch slowRelease = new CountDownLatch(1);
    static HttpServer server;

    /** Pages "Page NAME" at /NAME.html, /untitled.html with no title; /slow.html sends half its body and waits. */
    static String url(String path) throws Exception {
        // Started once and shared by all tests in the JVM; port 0 lets the system pick a free
        // port.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", exchange -> {
                String path1 = exchange.getRequestURI().getPath();
                hits.merge(path1, 1, Integer::sum);
                // "/b.html" gives the name "b", the title "Page b" and the body "b".
                String name = path1.substring(1).replace(".html", "");
                String title = name.equals("untitled") ? "" : "<title>Page " + name + "</title>";
                byte[] body = ("<html><head>" + title + "</head><body>" + name + "</body></html>").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                // Content-Length is twice the body because the body is written twice; for
                // /slow.html the client has half and keeps waiting for the rest.
                exchange.sendResponseHeaders(200, body.length * 2);
                exchange.getResponseBody().write(body);
                exchange.getResponseBody().flush();
                if (name.equals("slow")) {
                    try {
                        // Waits 20 s at most, so a test that never releases does not hold the
                        // server thread for good.
                        slowRelease.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** The browser window the app opened, with its surfaces created as a window would. */
    static BrowserWindow window() {
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        assertTrue(window.isShowing());
        // The surfaces are created before the idle, so the window can draw during it.
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        idle(1500);
        return window;
    }

    /**
     * Lets ms of time pass as AppDriver.idle does, but each task of the main looper takes 1 ms as on
     * a device, so a chain of posts that waits on the clock (the switcher's scroller) moves on.
     */
    static void idle(long ms) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        // Every 50 ms of clock time, 5 ms of real sleep gives the app's and the server's threads
        // time to run.
        long pause = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() < end) {
            long now = SystemClock.uptimeMillis();
            if (now >= pause) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                pause = now + 50;
            }
            if (!looper.isIdle()) {
                looper.runOneTask();
                // Each task costs 1 ms of clock, so a chain of posts that each wait for the clock
                // keeps moving.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            } else {
                // When idle, the clock jumps to the earliest of the next task, the next pause and
                // the end, and always by at least 1 ms. With now=100, a task at 130, pause 140 and
                // end 600, it moves 30 ms. If no later task is reported, the jump goes to the
                // pause or the end.
                long next = looper.getNextScheduledTaskTime().toMillis();
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, Math.min(next > now ? next : end, Math.min(pause, end)) - now)));
            }
        }
    }

    /** Lets time pass until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        // Up to 100 rounds of 100 ms. The method returns silently if the condition never holds, so
        // callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
    }

    static String title(QubeWebView page) {
        // After 10 s without a title, this returns null and the caller's assertion fails.
        until(() -> page.getTitle() != null);
        return page.getTitle();
    }

    /** A touch at (x, y) of the view, given to its window as the screen would. */
    static void touch(View view, int action, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Down and event time are equal; x and y are offsets inside the view, turned into window
        // coordinates.
        MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the middle of a widget drawn by the view. */
    static void tap(View view, UIControl c) {
        int x = c.getWidth() / 2;
        int y = c.getHeight() / 2;
        // Widget positions are relative to their parent, so summing them up the chain gives the
        // position in the view. A 40-wide widget at left 100 inside a parent at left 10 is tapped
        // at x = 20 + 100 + 10 = 130.
        for (UIControl p = c; p != null; p = p.getParent()) {
            x += p.getLeft();
            y += p.getTop();
        }
        tap(view, x, y);
    }

    static void tap(View view, int x, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The 400 ms after the release let the tap's handlers and any animation run.
        idle(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    static <T extends UIControl> T widget(QubeWebFrameView view, Class<T> type) {
        // Only direct children of the content view are searched.
        for (Object o : view.getContentView().getChildren()) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        return null;
    }

    /** The visible item of a menu that does the action. */
    static ControlWidget item(UIControl menu, int action) {
        for (Object o : menu.getChildren()) {
            // Only visible items whose layer equals the action count, so a greyed item is not
            // found.
            if (o instanceof LabelView && ((ControlWidget) o).layer == action && ((UIControl) o).isVisible()) {
                return (ControlWidget) o;
            }
        }
        return null;
    }

    /** Taps the ball, then the main menu's item doing the action. */
    /** Taps the ball once it is back in view; the main menu opens. */
    static PopupMenuView openMenu(QubeWebFrameView view) {
        UIControl ball = widget(view, FloatingBallView.class);
        // The ball can be out of view right after a page change; a tap before it shows would miss.
        until(ball::isVisible);
        tap(view, ball);
        assertTrue(view.isMainMenuShowing());
        return widget(view, PopupMenuView.class);
    }

    static void ballMenu(BrowserWindow window, int action) {
        QubeWebFrameView view = window.getWebFrameView();
        openMenu(view);
        ControlWidget item = item(widget(view, PopupMenuView.class), action);
        assertNotNull("menu item " + action, item);
        tap(view, item);
        // Waits for the menu's close before the caller checks the page.
        until(() -> !view.isMainMenuShowing());
        idle(500);
    }

    static void key(View decor, int code) {
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(600);
    }

    /** Menu key, then the address bar of the window: types the address and presses enter. */
    static void typeAddress(View decor, String address) {
        key(decor, KeyEvent.KEYCODE_MENU);
        EditText input = (EditText) decor.findViewById(R.id.browser_addressbar_text);
        AppDriver.type(input, address);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Time for the typed address to load.
        idle(1500);
    }

    @Test
    public void ballMenuNavigates() throws Exception {
        // the screen in touch mode, as a phone's is once it has been touched
        new Instrumentation().setInTouchMode(true);
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url("/a.html"))));
        BrowserWindow window = window();
        QubeWebView page = window.adjustWindow().getWebView();
        assertEquals("Page a", title(page));
        typeAddress(window.getWindow().getDecorView(), url("/b.html"));
        assertEquals("Page b", title(page));
        // after the bar was used, BACK with the menu open closes the menu only
        openMenu(window.getWebFrameView());
        key(window.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertFalse(window.getWebFrameView().isMainMenuShowing());
        assertEquals("Page b", page.getTitle());

        ballMenu(window, 2);
        assertEquals("back", "Page a", page.getTitle());
        ballMenu(window, 3);
        assertEquals("forward", "Page b", page.getTitle());
        // The count is taken before the refresh, so exactly one more request is expected.
        int loads = hits.get("/b.html");
        ballMenu(window, 4);
        until(() -> hits.get("/b.html") > loads);
        assertEquals("refresh", Integer.valueOf(loads + 1), hits.get("/b.html"));
        // back and forward are greyed (1000) where there is no page to go to
        ballMenu(window, 2);
        assertEquals("Page a", page.getTitle());
        QubeWebFrameView view = window.getWebFrameView();
        openMenu(view);
        assertEquals(null, item(widget(view, PopupMenuView.class), 2));
        assertNotNull(item(widget(view, PopupMenuView.class), 3));
        // (5, 5) lies outside the menu, so the touch counts as outside.
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idle(600);
        assertFalse("a touch outside closes the menu", view.isMainMenuShowing());

        // while a page loads the item is stop; stopping ends the load and it turns to refresh
        typeAddress(window.getWindow().getDecorView(), url("/slow.html"));
        openMenu(view);
        assertNotNull("stop while loading", item(widget(view, PopupMenuView.class), 6));
        tap(view, item(widget(view, PopupMenuView.class), 6));
        // Released only after stop, so the load was still running when stop was tapped; this also
        // frees the server thread.
        slowRelease.countDown();
        openMenu(view);
        assertNotNull("refresh after stop", item(widget(view, PopupMenuView.class), 4));
        tap(view, item(widget(view, PopupMenuView.class), 4));

        // the menu editor: three items at most are checked; BACK saves them as the menu's first row
        ballMenu(window, 7);
        CenterPopMenu editor = widget(view, CenterPopMenu.class);
        assertTrue(editor.isVisible());
        // Four items are checked, one more than the editor accepts.
        for (int i = 1; i <= 4; i++) {
            tap(view, (UIControl) editor.getChildren().get(i));
        }
        tap(view, item(editor, 8));
        assertFalse(editor.isVisible());
        assertTrue(view.isMainMenuShowing());
        PopupMenuView menu = widget(view, PopupMenuView.class);
        assertNotNull(item(menu, 100));
        assertNotNull(item(menu, 102));
        assertEquals("the fourth is refused", null, item(menu, 103));
        SharedPreferences saved = main.get().getSharedPreferences("pop_menu", 0);
        // Three entries are saved, with the action 2 in slot 2.
        assertEquals(3, saved.getInt("menu_count", 0));
        assertEquals(2, saved.getInt("menu_id2", -1));
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idle(600);

        // the ball dragged and let go snaps to the nearest edge point
        UIControl ball = widget(view, FloatingBallView.class);
        MultiWindowTest.swipe(view, ball.getLeft() + 20, ball.getTop() + 20, 30, 200);
        assertEquals(0, ball.getLeft());
        int screen = EngineManager.getInstance().getConfigHolder().getScreenHeight();
        // The ball's centre ends at a third of the screen height: for a height of 800 and a ball
        // 60 high, top = 266 - 30 = 236.
        assertEquals(screen / 3 - ball.getHeight() / 2, ball.getTop());
        openMenu(view);
        // (300, 5) is outside the menu and away from the ball at the left edge.
        touch(view, MotionEvent.ACTION_DOWN, 300, 5);
        touch(view, MotionEvent.ACTION_UP, 300, 5);
        idle(600);

        // home leaves the window open in the background, the home screen in front
        ballMenu(window, 0);
        assertFalse(window.isShowing());
        // Going home keeps the single browser frame open.
        assertEquals(1, EngineManager.getInstance().getUiHelper().getFrameCount());
    }
}
