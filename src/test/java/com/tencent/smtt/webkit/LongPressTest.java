/*
 * Serves pages and an image from a local HTTP server, opens the first page through a VIEW intent
 * and works each long-press menu entry as a finger would. Each step raises a menu, waits, then
 * calls tap, which finds the visible menu item tagged with the label's resource id and touches its
 * centre. Results are read from the home items, the clipboard, the visibility of the selection
 * menu and magnifier, the frame list and the picture folder. The steps share frames and the
 * clipboard, so they depend on this order.
 */
package com.tencent.smtt.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mtt.controls.UIControl;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.view.LongClickMenu;
import com.tencent.qube.view.QubeWebFrameView;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.QQBrowserExtension.ExtensionTest;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The long press and text selection, reported by the engine stand-in as the engine reports them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class LongPressTest {
    /**
     * Bytes served for any .png path and compared with the saved file at the end, which must match
     * them byte for byte.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    static HttpServer serve() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths ending in .png get the image bytes; any other path gets a page titled after
            // the path without its leading slash, so /page.html is titled Page page.html.
            byte[] body = path.endsWith(".png") ? PNG
                    : ("<html><head><title>Page " + path.substring(1) + "</title></head><body>hello world</body></html>").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A finger's tap on the shown long-press menu's item with this label. */
    static void tap(int label) {
        // The menus are children of the web frame view's content, and the touch is dispatched to
        // that web frame view.
        QubeWebFrameView view = ((BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow()).getWebFrameView();
        UIControl item = null;
        for (Object menu : view.getContentView().getChildren()) {
            if (menu instanceof LongClickMenu && ((LongClickMenu) menu).isVisible()) {
                for (Object child : ((LongClickMenu) menu).getChildren()) {
                    // Item tags hold Integer resource ids, so the label is boxed before equals; if
                    // several items match the last one wins, and if none does, item stays null and
                    // the next line throws NullPointerException.
                    if (Integer.valueOf(label).equals(((UIControl) child).getTag())) {
                        item = (UIControl) child;
                    }
                }
            }
        }
        // Touches the item's centre in absolute coordinates: an item at x 40 and 100 wide is
        // touched at x 90.
        float x = item.getAbsoluteX() + item.getWidth() / 2f;
        float y = item.getAbsoluteY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a short tap; 500 ms of idling lets
        // the menu action run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(500);
    }

    static String clipboard() {
        // String.valueOf turns an empty clipboard into the text null, so the assertions always
        // compare strings.
        return String.valueOf(((ClipboardManager) EngineManager.getInstance().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getText());
    }

    @Test
    public void longPressMenusAndSelection() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpServer server = serve();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "page.html")));
        // Points the search prefix kept in that preferences file at the local server, so a search
        // opens base + search.html?q= followed by the words; it is committed before any search
        // runs.
        main.get().getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit().putString("key_searchurl", base + "search.html?q=").commit();
        QubeBrowserFrame frame = ExtensionTest.shownFrame();
        WebView page = frame.getWebView();
        assertEquals("Page page.html", page.getTitle());

        // A long press on the page (no link under the finger): add to home, page properties.
        page.performLongClick();
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_addfastlink);
        BookmarkItem link = null;
        // Scans the home items for the page's URL; the last match wins, and with no match link
        // stays null and the title check throws.
        for (Object item : EngineManager.getInstance().getHomeManager().getItems()) {
            if ((base + "page.html").equals(((BookmarkItem) item).url)) {
                link = (BookmarkItem) item;
            }
        }
        assertEquals("Page page.html", link.title);
        page.performLongClick();
        AppDriver.idle(300);
        tap(R.string.page_property);
        // The page properties dialog shows the URL in its add view, and its OK button copies that
        // URL, as the clipboard check confirms.
        assertEquals(base + "page.html", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.add)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
        assertEquals(base + "page.html", clipboard());

        // Select and copy: the selection menu shows once the selection is done; copy puts the text on the clipboard.
        View menu = page.findViewById(R.id.select_words_menus);
        // Both views are looked up once from the page and reused in the later selection steps.
        View magnifier = page.findViewById(R.id.magnifier_frame);
        page.performLongClick();
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_selectcopy);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.btn_copy).performClick();
        assertEquals("hello world", clipboard());
        // Copy also hides the selection menu.
        assertEquals(View.GONE, menu.getVisibility());

        // The magnifier shows while the engine reports a selection being dragged, then the menu; search opens the words.
        page.performLongClick();
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_selectcopy);
        SelectionData start = new SelectionData(null);
        start.viewX = 100;
        start.viewY = 200;
        // A message with what 136 carrying a SelectionData at view position (100, 200) goes to the
        // page's private handler; the asserts show it shows the magnifier and hides the menu, and
        // the message with what 138 reverses both.
        page.mPrivateHandler.obtainMessage(136, start).sendToTarget();
        AppDriver.idle(100);
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        page.mPrivateHandler.obtainMessage(138).sendToTarget();
        AppDriver.idle(100);
        assertEquals(View.GONE, magnifier.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.btn_search).performClick();
        QubeBrowserFrame search = ExtensionTest.shownFrame();
        // The selected words hello world follow the stored prefix, with the space encoded as +.
        assertEquals(base + "search.html?q=hello+world", search.getWebView().getUrl());

        // A long press on a link: copy it, open it in the background, open it in a new window.
        CallbackProxy engine = ((WebView) search.getWebView()).mWebViewCore.getCallbackProxy();
        // A hit result of type 7 with the link URL, sent through the search frame's callback proxy
        // as the engine reports a long press.
        engine.onLongClick(new WebView.HitTestResult(7, base + "link.html"));
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_copylink);
        assertEquals(base + "link.html", clipboard());
        engine.onLongClick(new WebView.HitTestResult(7, base + "link.html"));
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_openback);
        // Three frames: the first page, the search page and the background link; the current frame
        // stays the search one, and the new frame is at index 2.
        assertEquals(3, EngineManager.getInstance().getUiHelper().getFrameCount());
        assertEquals(search, EngineManager.getInstance().getUiHelper().getCurrentFrame());
        QubeBrowserFrame background = EngineManager.getInstance().getUiHelper().getFrameAt(2);
        // Waits for the background frame to load a title before reading it.
        ExtensionTest.until(() -> background.getWebView().getTitle() != null);
        assertEquals("Page link.html", background.getWebView().getTitle());
        engine.onLongClick(new WebView.HitTestResult(7, base + "pic.png"));
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_opennew);
        QubeBrowserFrame picture = ExtensionTest.shownFrame();
        // Opening in a new window both makes the picture frame the shown one and adds a fourth
        // frame.
        assertEquals(4, EngineManager.getInstance().getUiHelper().getFrameCount());
        assertEquals(base + "pic.png", picture.getWebView().getUrl());

        // A long press on the image: saved into the picture folder from the engine's cache.
        WebView.HitTestResult.ImageData image = new WebView.HitTestResult.ImageData();
        // An ImageData with only the picture URL set, sent in a hit result of type 5 through the
        // picture frame's proxy.
        image.mPicUrl = base + "pic.png";
        ((WebView) picture.getWebView()).mWebViewCore.getCallbackProxy().onLongClick(new WebView.HitTestResult(5, image));
        AppDriver.idle(300);
        tap(R.string.webview_longclickmenu_saveimage);
        // Exactly one file is expected, so the picture folder must hold nothing else at this
        // point; its bytes must equal PNG.
        File[] saved = FileUtils2.getPictureCollectionDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(PNG, Files.readAllBytes(saved[0].toPath())));

        server.stop(0);
    }
}
