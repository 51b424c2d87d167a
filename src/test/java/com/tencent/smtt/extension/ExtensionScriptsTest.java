/*
 * Installs a packaged extension from a local store server and checks its content scripts, the JNI
 * bridge calls and bus delivery. A second server answers any path with a page titled by that path,
 * so titleOnceLoaded can wait for a given load. The given helper reads, through reflection, the
 * styles and scripts the WebView received. The test moves from the browser frame to a popup dialog
 * and back to the home screen, and ends with a bus message posted from another thread.
 */
package com.tencent.smtt.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.HtmlPopupDialog;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.QQBrowserExtension.ExtensionTest;
import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;
import com.tencent.smtt.extension.jni.JNIBridgeInterface;
import com.tencent.smtt.util.tbus.JNIBus;
import com.tencent.smtt.util.tbus.JNIObserver;
import com.tencent.smtt.util.tbus.JNIUIThreadObserver;
import com.tencent.smtt.webkit.QCubeClient;
import com.tencent.smtt.webkit.WebView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An extension's content scripts on the pages the engine loads, and the engine's calls into the extension system. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class ExtensionScriptsTest {
    /** What the engine stand-in was given for the page: its "userStyles" or "scripts". */
    static List<?> given(WebView view, String name) throws Exception {
        // Reads the private field by name. Copying it into a new ArrayList freezes the values at
        // this moment for the caller's comparison.
        Field field = WebView.class.getDeclaredField(name);
        field.setAccessible(true);
        return new ArrayList<Object>((List<?>) field.get(view));
    }

    /**
     * Idles up to 100 times 100 ms until the title matches. It returns the title it has then, so
     * callers that assert on the result catch a timeout.
     */
    static String titleOnceLoaded(WebView page, String title) {
        for (int i = 0; i < 100 && !title.equals(page.getTitle()); i++) {
            AppDriver.idle(100);
        }
        return page.getTitle();
    }

    @Test
    public void contentScriptsAndEngineCalls() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/", exchange -> {
            // The title is the request path, so loading base + "marked/a.html" gives the title
            // "/marked/a.html".
            byte[] body = ("<html><head><title>" + exchange.getRequestURI().getPath() + "</title></head><body>text</body></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("manifest.json", "{\"name\":\"Marker\",\"permissions\":[\"tabs\"],"
                + "\"content_scripts\":[{\"matches\":[\"*://*/marked/*\"],\"css\":[\"mark.css\"],\"js\":[\"mark.js\"]}],"
                + "\"browser_action\":{\"default_title\":\"Marker\",\"default_popup\":\"popup.html\"}}");
        files.put("mark.css", "body { color: red }");
        files.put("mark.js", "document.body.className = 'marked';");
        files.put("popup.html", "<html><head><title>Popup</title></head></html>");
        files.put("other.html", "<html><head><title>Other popup</title></head></html>");
        Map<String, byte[]> packages = new LinkedHashMap<String, byte[]>();
        // The package is served at /marker.qbe by ExtensionTest.serve, and that path is used in
        // the install URL below.
        packages.put("/marker.qbe", ExtensionTest.qbe(files, true));
        HttpServer store = ExtensionTest.serve(packages);
        site.start();
        String base = "http://localhost:" + site.getAddress().getPort() + "/";
        // Launching with a VIEW intent opens a browser frame on plain.html; shownFrame returns
        // that frame.
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "plain.html")));
        QubeBrowserFrame frame = ExtensionTest.shownFrame();
        List<Object> installed = new ArrayList<Object>();
        // The observer is registered before the install starts, so the onInstalled post cannot be
        // missed.
        JNIBus.getInstance().on("wk.js.t5kit.extension.onInstalled", new JNIObserver() {
            public void notify(JNIBus bus, String name, Object data) {
                installed.add(data);
            }
        });
        // "4321" is the extension id used in every later bridge call for this extension.
        QCubeClient.getInstance().downloadAndInstallQbe("http://localhost:" + store.getAddress().getPort() + "/marker.qbe", "4321", "Marker", "page");
        ExtensionTest.until(() -> !installed.isEmpty());
        AppDriver.idle(500);
        assertTrue(QbeCore.getInstance().isQbeInstalled("4321"));

        // A page its patterns match gets its style at start and its script once loaded; another page neither.
        WebView page = frame.getWebView();
        // No styles yet: plain.html does not match the pattern.
        assertTrue(given(page, "userStyles").isEmpty());
        page.loadUrl(base + "marked/a.html");
        titleOnceLoaded(page, "/marked/a.html");
        AppDriver.idle(300);
        // After the matching load there is one style and one script, each the manifest file's
        // exact text.
        assertEquals("[body { color: red }]", given(page, "userStyles").toString());
        assertEquals("[document.body.className = 'marked';]", given(page, "scripts").toString());
        page.loadUrl(base + "plain2.html");
        assertEquals("/plain2.html", titleOnceLoaded(page, "/plain2.html"));
        // A non-matching load adds nothing, so the list still holds only the one script.
        assertEquals(1, given(page, "scripts").size());

        // The engine's calls for the extension's scripts: its window, its files, its browser action.
        int window = ((com.tencent.qube.engine.dialog.EngineClient) QCubeClient.getInstance()).getCurrentFrameId();
        assertEquals(base + "plain2.html", JNIBridgeInterface.getWindowURLById(window));
        // A URL under the extension's root URL maps back to the extension's id.
        assertEquals("4321", JNIBridgeInterface.getExtensionByURL(JNIBridgeInterface.getExtensionRootURL("4321") + "popup.html"));
        // Running mark.js again through the bridge adds a second entry to the page's scripts.
        JNIBridgeInterface.executeFile("4321", window, true, "mark.js");
        assertEquals(2, given(page, "scripts").size());
        JNIBridgeInterface.loadURL(window, base + "loaded.html");
        assertEquals("/loaded.html", titleOnceLoaded(page, "/loaded.html"));
        assertEquals(base + "loaded.html", JNIBridgeInterface.getCurrentFrameURL());
        JNIBridgeInterface.setBrowserActionTitle("4321", "Marker 2");
        JNIBridgeInterface.setBrowserActionPopup("4321", "other.html");
        List<Object> title = new ArrayList<Object>();
        // The assertion follows with no idle, so the callback must already have run within
        // getBrowserActionTitle.
        JNIBridgeInterface.getBrowserActionTitle("4321", new ValueCallback<Object>() {
            public void onReceiveValue(Object value) {
                title.add(value);
            }
        });
        assertEquals("[Marker 2]", title.toString());
        // The frame's operation menu shows the new title. Clicking it opens window 9 with
        // other.html, the popup set above.
        TextView item = ExtensionTest.menuItem(ExtensionTest.openOperationMenu(frame), "Marker");
        assertEquals("Marker 2", item.getText().toString());
        item.performClick();
        AppDriver.idle(1000);
        HtmlPopupDialog popup = (HtmlPopupDialog) EngineManager.getInstance().getUiHelper().getWindow(9);
        assertTrue(popup.isShowing());
        assertEquals("Other popup", ExtensionTest.find(popup.getWindow().getDecorView(), WebView.class).getTitle());
        popup.dismiss();

        // Back at home, its own operation menu shows the new title too.
        BrowserWindow shown = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        // Going back to home; the menu key and then the operation button open the home screen's
        // own operation menu.
        AppDriver.backUntilHome(shown);
        View home = main.get().getWindow().getDecorView();
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(500);
        home.findViewById(R.id.browser_titlebar_operation_btn).performClick();
        AppDriver.idle(500);
        assertTrue(home.findViewById(R.id.operation_menu).isShown());
        assertEquals("Marker 2", ExtensionTest.menuItem(home.findViewById(R.id.operation_menu), "Marker").getText().toString());

        // A bus observer that wants the UI thread gets a message posted from an engine thread there.
        List<Boolean> onUiThread = new ArrayList<Boolean>();
        // The inner observer records true only if it runs on the main looper and receives "hello".
        JNIBus.getInstance().on("wk.test.message", new JNIUIThreadObserver(new JNIObserver() {
            public void notify(JNIBus bus, String name, Object data) {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper() && "hello".equals(data));
            }
        }));
        // Posts from a separate thread. Nothing is recorded when join returns, so delivery waits
        // for the main looper and runs in the 100 ms idle.
        Thread engine = new Thread(() -> JNIBus.getInstance().post("wk.test.message", "hello"));
        engine.start();
        engine.join();
        assertTrue(onUiThread.isEmpty());
        AppDriver.idle(100);
        assertEquals("[true]", onUiThread.toString());
        // Both servers are stopped once every check has passed.
        site.stop(0);
        store.stop(0);
    }
}
