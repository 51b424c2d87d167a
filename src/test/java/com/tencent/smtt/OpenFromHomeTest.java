package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Opening a page from the home screen: the dock's search, then a home icon, then the address bar with a URL, with words, with an address that fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class OpenFromHomeTest {
    @Test
    public void homeIconAddressBarAndDockSearchOpenPages() throws Exception {
        HttpServer server = OpenPageTest.serve();
        String base = OpenPageTest.base(server);
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // The search engine setting points at this machine.
        main.get().getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit().putString("key_searchurl", base + "search.html?q=").commit();
        BookmarkItem link = new BookmarkItem();
        link.title = "Local";
        link.url = base + "one.html";
        assertEquals(0, EngineManager.getInstance().getHomeManager().addFastLink(link));
        AppDriver.idle(300);

        main.get().findViewById(R.id.home_search).performClick();
        QubeBrowserFrame search = OpenPageTest.shownFrame();
        // Polls for up to 200 × 50 ms, about 10 s, until the search page has a title.
        for (int i = 0; i < 200 && search.getWebView().getTitle() == null; i++) {
            AppDriver.idle(50);
        }
        assertTrue(search.getWebView().getUrl(), search.getWebView().getUrl().matches("qube://.*/search\\.html"));
        assertEquals("Search", search.getWebView().getTitle());
        // Back twice: the page has no history, so the window switcher shows, then home.
        back(search);
        back(search);
        assertTrue(!EngineManager.getInstance().getUiHelper().getBrowserWindow().isShowing());

        ViewGroup page = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.workspace)).getChildAt(0);
        View icon = page.getChildAt(page.getChildCount() - 1);
        // The new icon is expected as the last child of the workspace's first page, and its tag
        // must be the same BookmarkItem that was added.
        assertEquals(link, icon.getTag());
        icon.performClick();
        QubeBrowserFrame frame = OpenPageTest.shownFrame();
        OpenPageTest.assertLoaded(frame, link.url, "Page one");

        OpenPageTest.enterAddress(frame, base + "two.html");
        OpenPageTest.assertLoaded(frame, base + "two.html", "Page two");

        OpenPageTest.enterAddress(frame, "hello world");
        // The words are appended, form-encoded, to the search URL preference: base +
        // "search.html?q=" + "hello+world".
        OpenPageTest.assertLoaded(frame, base + "search.html?q=hello+world", "Page search");

        // Nothing listens there: the load ends with the error, kept in history under the unknown title.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        // Port 0 lets the system pick a free port, and closing the socket next leaves nothing
        // listening there, so the load is refused.
        String refused = "http://localhost:" + closed.getLocalPort() + "/gone.html";
        closed.close();
        OpenPageTest.enterAddress(frame, refused);
        String unknown = main.get().getString(R.string.unknown_title);
        for (int i = 0; i < 200 && !OpenPageTest.inHistory(refused, unknown); i++) {
            AppDriver.idle(50);
        }
        assertTrue(OpenPageTest.inHistory(refused, unknown));
        // Even a failed load must leave the progress bar hidden.
        assertEquals(View.GONE, frame.findViewById(R.id.qube_web_frame_progress).getVisibility());
        server.stop(0);
    }

    static void back(QubeBrowserFrame frame) {
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle(200);
        // After the key, surfaces are created again, the same step shownFrame takes once a window
        // shows; the longer idle then lets the window settle.
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        AppDriver.idle(1000);
    }
}
