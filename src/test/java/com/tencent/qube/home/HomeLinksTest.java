package com.tencent.qube.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.controls.UIControl;
import com.tencent.qube.db.FavoritesDbHelper;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.view.LongClickMenu;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A page added to home from its long-press menu gets its site's icon through the backend, opens from home and takes the page's title. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class HomeLinksTest {
    /**
     * Counts requests to every path but the favicon. It is never reset, so callers pass the count
     * they expect.
     */
    private static final AtomicInteger pageHits = new AtomicInteger();

    /** A site with a favicon and a page that has no title at its first visit only. */
    static HttpServer serve() throws Exception {
        // A blank 24 by 24 PNG. Its width of 24 is what the test checks on the fetched icon.
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 takes any free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/favicon.ico", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // This context catches every path not under /favicon.ico, including /late.html.
        server.createContext("/", exchange -> {
            // The first request gets a head with no title, and every later one gets "Late Page".
            String title = pageHits.getAndIncrement() == 0 ? "" : "<title>Late Page</title>";
            byte[] body = ("<html><head>" + title + "</head><body>hello</body></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Lets time pass until the app's threads have done what the condition waits for. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds of 100 ms, so 20 s in all. A timeout does not fail the test; the
        // asserts after the wait do. The extra 300 ms lets work queued after the condition finish.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            AppDriver.idle(100);
        AppDriver.idle(300);
    }

    /** The browser window once shown, with its surfaces created as a window's are, and the page of url loaded. */
    static BrowserWindow shownWindow(String url, int hits) {
        AppDriver.idle(100);
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        // Under Robolectric a dialog's surfaces are not created on their own.
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        // Waits for the given request count, the URL and the progress bar gone, so a reload or an
        // earlier page does not pass.
        waitFor(() -> pageHits.get() == hits && url.equals(window.adjustWindow().getWebView().getUrl())
                && window.adjustWindow().findViewById(R.id.qube_web_frame_progress).getVisibility() == View.GONE);
        return window;
    }

    /**
     * A down and an up at the same point 50 ms apart, which is short of a long press.
     */
    static void tap(View root, int x, int y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
        event = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void longPressMenuAddsLinkThatGetsIconAndTitle() throws Exception {
        HttpServer site = serve();
        String url = "http://localhost:" + site.getAddress().getPort() + "/late.html";
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        HomeManager homeManager = EngineManager.getInstance().getHomeManager();
        Home home = homeManager.getHome();
        // The menu key shows the home screen's address bar; a tap on it, then typing.
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(500);
        EditText address = home.findViewById(R.id.browser_addressbar_text);
        AppDriver.type(address, url);
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // This is the first request to the site, so the page has no title.
        BrowserWindow window = shownWindow(url, 1);
        QubeBrowserFrame frame = window.adjustWindow();
        assertEquals(url, frame.getWebView().getUrl());

        // The engine's long press on the page, then a tap on the menu's "add to home" item.
        frame.getWebView().performLongClick();
        AppDriver.idle(300);
        // Child 2 of the menu is expected to be "add to home". The tag check below guards that
        // index.
        UIControl item = (UIControl) LongClickMenu.onStart().getChildren().get(2);
        assertEquals(R.string.webview_longclickmenu_addfastlink, item.getTag());
        int[] at = new int[2];
        window.getWebFrameView().getLocationInWindow(at);
        // The item's position is relative to the web frame view, so the frame's place in the
        // window is added to it. The tap lands on the item's centre.
        tap(window.getWindow().getDecorView(), at[0] + item.getAbsoluteX() + item.getWidth() / 2, at[1] + item.getAbsoluteY() + item.getHeight() / 2);
        AppDriver.idle(300);
        assertEquals(main.get().getString(R.string.addfastlink_success), ShadowToast.getTextOfLatestToast());
        BookmarkItem added = null;
        // Finds the added link by its address. If several match, the last one wins.
        for (Object o : homeManager.getItems())
            if (url.equals(((BookmarkItem) o).url))
                added = (BookmarkItem) o;
        View icon = home.findViewWithTag(added);
        // The page had no title, so the icon shows the placeholder name.
        assertEquals(main.get().getString(R.string.shortcut_no_title), ((TextView) icon.findViewById(R.id.tv_app_name)).getText().toString());

        // The icon the backend fetched from the site's favicon.ico
        BookmarkItem link = added;
        // iconType 0 means the item has its icon, so this waits for the backend's fetch to finish.
        waitFor(() -> link.iconType == 0);
        assertEquals(0, added.iconType);
        assertEquals(24, added.icon.getWidth());
        assertEquals(added.icon, ((BitmapDrawable) ((ImageView) icon.findViewById(R.id.img_app_image)).getDrawable()).getBitmap());

        // The title bar's button on the same page finds it there already.
        frame.findViewById(R.id.browser_titlebar_addfastlink_btn).performClick();
        assertEquals(main.get().getString(R.string.addfastlink_already), ShadowToast.getTextOfLatestToast());

        // Back to home (no history: the window switcher, then home); the icon opens the page, which now has a title.
        AppDriver.backUntilHome(window);
        assertTrue(!window.isShowing());
        icon.performClick();
        // This is the second request, which brings the title that renames both the icon and the
        // row.
        window = shownWindow(url, 2);
        assertEquals(url, window.adjustWindow().getWebView().getUrl());
        assertEquals("Late Page", ((TextView) icon.findViewById(R.id.tv_app_name)).getText().toString());
        BookmarkItem row = null;
        for (Object o : FavoritesDbHelper.queryAll())
            if (((BookmarkItem) o).id == added.id)
                row = (BookmarkItem) o;
        assertNotNull(row);
        assertEquals("Late Page", row.title);
        site.stop(0);
    }
}
