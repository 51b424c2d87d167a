/*
 * Exercises extension packages end to end in the running app. The static helpers build packages,
 * serve them from a local HTTP server, let simulated time pass until a condition holds, and find
 * views; the other tests in this package reuse them. The test registers its install-result
 * observer on the bus before launching, so no result is missed. It then relies on a strict order:
 * the preinstall finishes before the search key, the browser frame is shown before its operation
 * menu opens, and the popup's menu item exists only after the install and disappears after the
 * uninstall.
 */
package com.tencent.smtt.QQBrowserExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.HtmlPopupDialog;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;
import com.tencent.smtt.util.tbus.JNIBundle;
import com.tencent.smtt.util.tbus.JNIBus;
import com.tencent.smtt.util.tbus.JNIObserver;
import com.tencent.smtt.webkit.QCubeClient;
import com.tencent.smtt.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The preinstalled extension (installed on the first start, signature checked) launched by
 * the search key; a package the engine asks for, downloaded from this machine and installed; its
 * page action's popup from the operation menu; its uninstall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class ExtensionTest {
    /** A package in the format QbeInstallerV1 reads (files: name to text or bytes), signed with the test key unless sign is false. */
    public static byte[] qbe(Map<String, ?> files, boolean sign) throws Exception {
        // Entries are written in the map's iteration order, so a LinkedHashMap gives the same zip
        // layout on every run.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, ?> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                // A String value is written as its UTF-8 bytes and any other value is cast to
                // byte[], so a value of another type throws ClassCastException.
                out.write(file.getValue() instanceof String ? ((String) file.getValue()).getBytes("UTF-8") : (byte[]) file.getValue());
                out.closeEntry();
            }
        }
        // The signature below covers exactly these zip bytes and not the 12-byte header that is
        // put in front of them.
        byte[] content = zip.toByteArray();
        // An unsigned package keeps a zero-length signature, so its header still carries a length
        // field, with the value 0, and the zip follows straight after.
        byte[] signature = new byte[0];
        if (sign) {
            String pem;
            // The private key comes from the test classpath; if the resource is missing the stream
            // is null and readAllBytes throws NullPointerException.
            try (InputStream in = ExtensionTest.class.getResourceAsStream("/qbe/QbePrivateKey.pem")) {
                pem = new String(in.readAllBytes(), "US-ASCII");
            }
            // The regex removes the PEM armour lines, the MIME decoder skips the line breaks, and
            // the remaining bytes are parsed as a PKCS#8 RSA key.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update(content);
            signature = signer.sign();
        }
        // Layout: 4 magic bytes, the int 1, then the signature length as a little-endian int, then
        // the signature, then the zip. The 12 is 4 + 4 + 4. For example, a 256-byte signature and
        // a 500-byte zip make 12 + 256 + 500 = 768 bytes.
        return ByteBuffer.allocate(12 + signature.length + content.length).order(ByteOrder.LITTLE_ENDIAN)
                .put("QBEX".getBytes("US-ASCII")).putInt(1).putInt(signature.length).put(signature).put(content).array();
    }

    /**
     * Serves each map key as a request path. Port 0 lets the system pick a free port, which
     * callers read back with getAddress().getPort().
     */
    public static HttpServer serve(Map<String, byte[]> files) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is looked up, so a query string is ignored. An unknown path gets 404,
            // and the -1 means no body is sent.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                // The exact length must be declared before the body is written.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response. Without it the client keeps waiting for the
            // rest of the body.
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Lets time pass until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        // The condition is checked before each step, so no time passes if it already holds. After
        // 100 steps of 100 ms it returns quietly, and the caller's own assertions report the
        // failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppDriver.idle(100);
        }
    }

    /** The browser window's current page once the window shows, its surfaces made as a window's are, and the page loaded. */
    public static QubeBrowserFrame shownFrame() {
        // Lets the window opened by the preceding action appear before it is fetched and checked.
        AppDriver.idle(100);
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        assertTrue(window.isShowing());
        // The surfaces are made before waiting on the page. The loop then allows up to 100 × 100
        // ms for a non-null title, which it takes as the sign that the page has loaded.
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        AppDriver.idle(500);
        for (int i = 0; i < 100 && window.adjustWindow().getWebView().getTitle() == null; i++) {
            AppDriver.idle(100);
        }
        return window.adjustWindow();
    }

    /**
     * Depth-first pre-order search that returns the first match, including the view itself. A view
     * that is not a ViewGroup ends the loop at once, and null means no match in the whole subtree.
     */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the browser window's operation menu as a user does: the menu key shows the title bar, whose button opens it. */
    public static View openOperationMenu(QubeBrowserFrame frame) {
        View menu = frame.findViewById(R.id.operation_menu);
        View button = frame.findViewById(R.id.browser_titlebar_operation_btn);
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        // Makes up to 10 attempts. Whenever the title-bar button is hidden, a menu key down and up
        // is sent to show it, and then the button is clicked. If the menu is still hidden after 10
        // attempts, the assertion fails.
        for (int i = 0; i < 10 && !menu.isShown(); i++) {
            if (!button.isShown()) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
                AppDriver.idle(500);
            }
            button.performClick();
            AppDriver.idle(500);
        }
        assertTrue(menu.isShown());
        return menu;
    }

    /** The operation menu's item with this text (its unused slots are gone from view); null when there is none. */
    public static TextView menuItem(View menu, String text) {
        // FIND_VIEWS_WITH_TEXT matches a case-insensitive substring, and a ViewGroup skips
        // children that are not VISIBLE. Hidden slots therefore never match, and "Notes" would
        // also match a longer title that contains it.
        ArrayList<View> found = new ArrayList<View>();
        menu.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void preinstalledLaunchesDownloadedInstallsShowsPopupAndUninstalls() throws Exception {
        // Filled from the bus callback as "appId:code", for example "1234:0" for the successful
        // install below.
        List<String> results = new ArrayList<String>();
        JNIBus.getInstance().on("wk.js.t5kit.onInstallApp", new JNIObserver() {
            public void notify(JNIBus bus, String name, Object data) {
                results.add(((JNIBundle) data).getString("appId") + ":" + ((JNIBundle) data).getInteger("code"));
            }
        });
        // The manifest declares a browser action with a popup, and the type asserted after the
        // install is checked against this.
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("manifest.json", "{\"name\":\"Notes\",\"browser_action\":{\"default_title\":\"Notes\",\"default_popup\":\"popup.html\"}}");
        files.put("popup.html", "<html><head><title>Notes popup</title></head><body>notes</body></html>");
        Map<String, byte[]> served = new LinkedHashMap<String, byte[]>();
        served.put("/notes.qbe", qbe(files, true));
        HttpServer server = serve(served);
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));

        // The preinstalled search extension, installed from the assets on the first start.
        until(() -> QbeCore.getInstance().isQbeInstalled("9245") && QbeCore.getInstance().getQbe("9245").isPreInstalled());
        QbeBase soso = QbeCore.getInstance().getQbe("9245");
        assertTrue(soso.isPreInstalled());
        assertTrue(new File(soso.getHome(), "search.html").isFile());

        // The search key launches it: its page opens in a browser window.
        main.get().onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        QubeBrowserFrame frame = shownFrame();
        // The page is addressed by the extension's id and its file name under its own scheme.
        assertEquals("qube://9245/search.html", frame.getWebView().getUrl());
        assertEquals("Search", frame.getWebView().getTitle());

        // The engine asks for a package from this machine: downloaded, checked, installed.
        String url = "http://localhost:" + server.getAddress().getPort() + "/notes.qbe";
        // The id and name are passed by the caller here, so the record's id comes from this call
        // rather than from the package.
        QCubeClient.getInstance().downloadAndInstallQbe(url, "1234", "Notes", "page");
        until(() -> !results.isEmpty());
        // Exactly one result, with code 0, means one install attempt that succeeded.
        assertEquals("[1234:0]", results.toString());
        QbeBase notes = QbeCore.getInstance().getQbe("1234");
        assertEquals("Notes", notes.getName());
        assertEquals(2, notes.getType());
        // Gives the UI time to add the new extension's item before the menu is opened.
        AppDriver.idle(300);

        // Its page action is in the operation menu; a click opens its popup.
        View menu = openOperationMenu(frame);
        menuItem(menu, "Notes").performClick();
        AppDriver.idle(1000);
        HtmlPopupDialog popup = (HtmlPopupDialog) EngineManager.getInstance().getUiHelper().getWindow(9);
        assertTrue(popup.isShowing());
        WebView page = find(popup.getWindow().getDecorView(), WebView.class);
        // The popup is loaded from the installed copy under the extension's id, not from the
        // server.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/qbe/Qbes/1234/popup.html"));
        assertEquals("Notes popup", page.getTitle());
        popup.dismiss();

        // Uninstalled: the record, its files and its menu item are gone.
        List<String> uninstalled = new ArrayList<String>();
        // The assertion below follows without any idling, so the success callback must have run
        // before uninstallQbe returns.
        QbeCore.getInstance().uninstallQbe("1234", new IQbeUninstallCallback() {
            public void onUninstallSuccess(String id, Object data) {
                uninstalled.add(id);
            }
        }, null);
        assertEquals("[1234]", uninstalled.toString());
        AppDriver.idle(300);
        assertFalse(QbeCore.getInstance().isQbeInstalled("1234"));
        assertFalse(new File(notes.getHome()).exists());
        // The same menu view is searched again: after the uninstall its slot is no longer VISIBLE,
        // so no match is found.
        assertNull(menuItem(menu, "Notes"));
        server.stop(0);
    }
}
