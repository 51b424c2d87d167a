package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.history.HistoryItem;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Opening a page from VIEW intents: a cold start (it goes through the splash), then one while running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class OpenPageTest {
    /** Pages on this machine: /NAME.html has the title "Page NAME"; the requests are kept in order. */
    static final List<String> requests = new ArrayList<String>();

    static HttpServer serve() throws Exception {
        // Port 0 takes a free port; a backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The whole request URI, with its query, so search requests can be checked.
            requests.add(exchange.getRequestURI().toString());
            // The name is the text between the leading slash and the first dot: "/one.html" gives
            // "one". With no dot, Math.max keeps the end at 1, so "/x" gives "".
            String name = path.substring(1, Math.max(1, path.indexOf('.')));
            byte[] body = ("<html><head><title>Page " + name + "</title></head><body>hello</body></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length is the encoded byte count, which is what the header must carry.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String base(HttpServer server) {
        // Ends in '/' so page names append directly.
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The browser window once it shows: its surfaces are created as a window's would be, then the page has time to load. */
    static QubeBrowserFrame shownFrame() {
        AppDriver.idle(100);
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        assertTrue(window != null && window.isShowing());
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        AppDriver.idle(1000);
        // The frame the window shows now, after the wait.
        return window.adjustWindow();
    }

    /** Waits for the page to finish (its visit in history), then checks what the user sees: title in the address bar, progress done. */
    static void assertLoaded(QubeBrowserFrame frame, String url, String title) {
        // Up to 200 × 50 ms = 10 s. A visit with this title in history marks the load as finished.
        for (int i = 0; i < 200 && !inHistory(url, title); i++) {
            AppDriver.idle(50);
        }
        assertTrue(url + " in history", inHistory(url, title));
        // A moment more for the address bar and progress bar to follow the load.
        AppDriver.idle(300);
        assertEquals(url, frame.getWebView().getUrl());
        assertTrue(frame.isShown());
        EditText address = frame.findViewById(R.id.browser_addressbar_text);
        // The title is the address bar's hint, not its text.
        assertEquals(title, String.valueOf(address.getHint()));
        assertEquals(View.GONE, frame.findViewById(R.id.qube_web_frame_progress).getVisibility());
    }

    static boolean inHistory(String url, String title) {
        // Both URL and title must match, so an entry saved before the title came in does not
        // count.
        for (Object group : ((Map) EngineManager.getInstance().getHistoryManager().loadGroups()).values()) {
            for (Object item : (List) group) {
                if (url.equals(((HistoryItem) item).getUrl()) && title.equals(((HistoryItem) item).getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Menu key, then types into the address bar of a title bar container and taps the go icon at its right end. */
    static void enterAddress(View container, String text) {
        // The menu key shows the title bar that holds the address bar.
        BrowserMenuTest.key(container.getRootView(), KeyEvent.KEYCODE_MENU);
        EditText address = container.findViewById(R.id.browser_addressbar_text);
        AppDriver.type(address, text);
        // 5 px from the right edge at mid-height is where the go icon is.
        BrowserMenuTest.tap(address, address.getWidth() - 5, address.getHeight() / 2);
    }

    @Test
    public void viewIntentOpensPage() throws Exception {
        HttpServer server = serve();
        String url = base(server) + "one.html";
        // The VIEW filter is MainActivity's: on a cold start it hands the intent to the splash.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create();
        // A cold start does not load the page itself: it starts the splash with the same data and
        // finishes.
        Intent splash = Shadows.shadowOf(first.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(url, splash.getDataString());
        assertTrue(first.get().isFinishing());
        first.destroy();

        ActivityController<MainActivity> main = AppDriver.launch(splash);
        assertLoaded(shownFrame(), url, "Page one");

        // A link from another app while running: a new window for it beside the first.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base(server) + "two.html")));
        QubeBrowserFrame second = shownFrame();
        assertLoaded(second, base(server) + "two.html", "Page two");
        // The page from the second intent gets a frame of its own, and the first frame is kept.
        assertEquals(2, EngineManager.getInstance().getUiHelper().getFrameCount());
        server.stop(0);
    }
}
