package com.tencent.qube.engine.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.QQBrowserExtension.ExtensionTest;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;
import com.tencent.smtt.webkit.WebView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "mtt" bridge on the web-app store's pages, called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class WebAppBridgeTest {
    /** The object the engine stand-in was given under this name for the page's script. */
    static Object bridge(WebView view, String name) throws Exception {
        // The field is private and needs setAccessible. Map.get returns null for a name never
        // added, which the assertNull checks rely on.
        Field field = WebView.class.getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        return ((Map<?, ?>) field.get(view)).get(name);
    }

    /** The scripts the page was given to run, in order. */
    static List<?> scripts(WebView view) throws Exception {
        // The field's own list is returned, so it also reflects scripts run after this call.
        Field field = WebView.class.getDeclaredField("scripts");
        field.setAccessible(true);
        return (List<?>) field.get(view);
    }

    static void enterAddress(QubeBrowserFrame frame, String text) {
        EditText address = frame.findViewById(R.id.browser_addressbar_text);
        address.requestFocus();
        address.setText(text);
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // This waits at most 100 × 100 ms = 10 s and returns silently on timeout, so callers
        // assert the URL themselves.
        for (int i = 0; i < 100 && !text.equals(frame.getWebView().getUrl()); i++) {
            AppDriver.idle(100);
        }
    }

    @Test
    public void storePageInstallsListsAndOpensApps() throws Exception {
        // This machine serves the store's host too: the engine's requests for it go through it as a proxy.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The page title is the request path, so the title shows which page was served, e.g.
            // "/store.html".
            byte[] body = ("<html><head><title>" + exchange.getRequestURI().getPath() + "</title></head></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // These properties are JVM-wide, so plain HTTP requests for any host, including
        // app.html5.qq.com, reach this local server.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.html5.qq.com/store.html")));
        QubeBrowserFrame frame = ExtensionTest.shownFrame();
        assertEquals("/store.html", frame.getWebView().getTitle());
        // The cast fails if the store page was given no bridge.
        QubeWebAppJsPlugin mtt = (QubeWebAppJsPlugin) bridge(frame.getWebView(), "mtt");
        // This URL is on localhost, a host other than the store's, but the same server still
        // answers it.
        String other = "http://localhost:" + server.getAddress().getPort() + "/other.html";

        // Installs a home link once per key; the installed keys are listed.
        mtt.asyncInstall(null, null, "{\"key\":\"app1\",\"url\":\"http://app.html5.qq.com/app1.html\",\"iconData\":\"\",\"text\":\"App one\"}");
        AppDriver.idle(300);
        // Each installed key is listed followed by "|".
        assertEquals("app1|", mtt.checkInstallApps());
        BookmarkItem link = null;
        // The key is stored in the item's intent field. If no item matches, link stays null and
        // the next line throws.
        for (Object item : EngineManager.getInstance().getHomeManager().getItems()) {
            if ("app1".equals(((BookmarkItem) item).intent)) {
                link = (BookmarkItem) item;
            }
        }
        assertEquals("App one", link.title);
        assertEquals("http://app.html5.qq.com/app1.html", link.url);
        int count = EngineManager.getInstance().getHomeManager().getItems().size();
        // A second install with the same key adds no home item but is still answered with a
        // success call.
        mtt.asyncInstall(null, null, "{\"key\":\"app1\",\"url\":\"http://app.html5.qq.com/app1.html\",\"iconData\":\"\",\"text\":\"App one\"}");
        AppDriver.idle(300);
        assertEquals(count, EngineManager.getInstance().getHomeManager().getItems().size());
        // A request the page got wrong is answered with the error call.
        mtt.asyncInstall(null, null, "{\"key\":\"app2\"}");
        AppDriver.idle(300);
        assertEquals(Arrays.asList("T5Kit.asyncInstallSucc();", "T5Kit.asyncInstallSucc();", "T5Kit.asyncInstallError();"),
                scripts(frame.getWebView()));

        // Opens a page in a new window; a page of another host gets no bridge.
        mtt.loadAppUrl("app1", other);
        QubeBrowserFrame opened = ExtensionTest.shownFrame();
        // The opened page gets its own frame, so the count goes from 1 to 2.
        assertEquals(2, EngineManager.getInstance().getUiHelper().getFrameCount());
        assertEquals(other, opened.getWebView().getUrl());
        assertNull(bridge(opened.getWebView(), "mtt"));

        // Typed into that window's address bar: the store's host gets the bridge, another host loses it.
        enterAddress(opened, "http://app.html5.qq.com/store2.html");
        assertEquals("http://app.html5.qq.com/store2.html", opened.getWebView().getUrl());
        assertTrue(bridge(opened.getWebView(), "mtt") instanceof QubeWebAppJsPlugin);
        enterAddress(opened, other);
        assertEquals(other, opened.getWebView().getUrl());
        assertNull(bridge(opened.getWebView(), "mtt"));
        server.stop(0);
    }
}
