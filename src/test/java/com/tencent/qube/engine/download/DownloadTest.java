package com.tencent.qube.engine.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.PopMenuItemView;
import com.tencent.qube.view.QubeBrowserMenuItem;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A link to a file on a page, through the rename dialog, the queue and the HTTP stack, to the downloads screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class DownloadTest {
    /** The files the page links to. */
    static final String[] LINKS = {"file-3000.pdf", "a-4000.bin", "b-4000.bin", "c-4000.bin", "x-3000.bin", "y-100000.bin", "clip-2000.mp4"};

    /**
     * Pages and files on this machine: /page.html links to LINKS; /NAME-SIZE.EXT is SIZE bytes of a fixed pattern,
     * answering a Range with 206 (with 200 and the whole file for a name in ignoresRange); a file whose name is held
     * sends half, then a byte each 50 ms until released.
     */
    static final class FileServer {
        final HttpServer server;
        /**
         * Written by the handler threads and read by the tests.
         */
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        final Map<String, CountDownLatch> holds = new ConcurrentHashMap<String, CountDownLatch>();
        final Set<String> ignoresRange = ConcurrentHashMap.newKeySet();

        FileServer() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The path without its leading slash. Any query is left out.
                String name = exchange.getRequestURI().getPath().substring(1);
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Logged before ignoresRange is applied, so the log shows the Range the client
                // sent.
                requests.add(name + (range != null ? " " + range : ""));
                if (ignoresRange.contains(name))
                    range = null;
                if (name.endsWith(".html")) {
                    StringBuilder html = new StringBuilder("<html><head><title>Files</title></head><body>");
                    for (String link : LINKS)
                        html.append("<a href=\"").append(link).append("\">").append(link).append("</a><br>");
                    byte[] page = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, page.length);
                    exchange.getResponseBody().write(page);
                    exchange.close();
                    return;
                }
                byte[] body = content(name);
                // The first number of the header is used, so "bytes=2000-" gives 2000. Any end of
                // range is ignored, and the reply runs to the file's end.
                int from = range != null ? Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1")) : 0;
                exchange.getResponseHeaders().add("Content-Type", name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
                if (range != null)
                    exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                exchange.sendResponseHeaders(range != null ? 206 : 200, body.length - from);
                OutputStream out = exchange.getResponseBody();
                CountDownLatch hold = holds.get(name);
                try {
                    if (hold != null) {
                        // Half of what is left: a start at 0 of 4000 gives 2000, and a resume at
                        // 2000 gives 3000.
                        int half = from + (body.length - from) / 2;
                        out.write(body, from, half - from);
                        out.flush();
                        // A slow server: a byte at a time until released.
                        for (from = half; from < body.length - 1 && !hold.await(50, TimeUnit.MILLISECONDS); from++) {
                            out.write(body, from, 1);
                            out.flush();
                        }
                    }
                    // Sends from wherever the loop stopped to the end, so after a release the rest
                    // goes at once.
                    out.write(body, from, body.length - from);
                    exchange.close();
                } catch (Exception e) {
                    exchange.close();
                }
            });
            // Held files keep their handler waiting, so each exchange has its own thread.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        }
    }

    static byte[] content(String name) {
        // The digits between the last '-' and the following '.', so "y-100000.bin" gives 100000.
        int size = Integer.parseInt(name.replaceAll(".*-(\\d+)\\..*", "$1"));
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++)
            body[i] = (byte) ('a' + (i * 7 + name.length()) % 26);
        return body;
    }

    /** External storage as a device with a card has it: mounted, with this much room. */
    public static File mountStorage(long freeBytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Blocks are 4096 bytes, so 8192 free bytes are 2 blocks and 1 GiB is 262144.
        ShadowStatFs.registerStats(root, (int) (1L << 20), (int) (freeBytes / 4096), (int) (freeBytes / 4096));
        return root;
    }

    public static void idleUntil(String what, BooleanSupplier done) {
        // Waits up to 300 × 50 ms, 15 s, before the assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
            AppDriver.idle(50);
        assertTrue(what, done.getAsBoolean());
    }

    public static Dialog latestShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is kept even after dismissal, so only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppDriver.idle(300);
    }

    /** The menu key on the page's window, then the menu item with this tag. */
    static void browserMenu(int tag) {
        Dialog page = (Dialog) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        // Both down and up, as a key press gives them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(1000);
        // The tag is compared as a boxed Integer.
        View item = find(page.getWindow().getDecorView(), v -> v instanceof QubeBrowserMenuItem && Integer.valueOf(tag).equals(v.getTag()));
        assertNotNull("menu item " + tag, item);
        item.performClick();
        AppDriver.idle(500);
    }

    public interface Match {
        boolean is(View view);
    }

    public static View find(View view, Match match) {
        // Searches depth first and skips views not shown, so the first visible match wins.
        if (view.isShown() && match.is(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static void layout(View view) {
        // A fixed 480-pixel width and at most 1600 high, so the list lays out its rows for the
        // checks.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Long-presses row i of a list, then picks the menu entry with this label. */
    public static void rowMenu(ListView list, int i, int label) {
        layout(list);
        // the list reloads on each task event: wait for the row to be laid out again
        for (int tries = 0; list.getChildAt(i) == null && tries < 50; tries++) {
            AppDriver.idle(100);
            layout(list);
        }
        // The listener is called directly, with row i as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
        AppDriver.idle(300);
        Dialog menu = latestShowing();
        String text = menu.getContext().getString(label);
        View item = find(menu.getWindow().getDecorView(), v -> v instanceof PopMenuItemView && text.equals(((TextView) v).getText().toString()));
        assertNotNull(text, item);
        item.performClick();
        AppDriver.idle(300);
    }

    /** Keys pressed on the focused field, as the keyboard sends them. */
    static void type(View field, KeyEvent... keys) {
        for (KeyEvent key : keys)
            field.dispatchKeyEvent(key);
        AppDriver.idle(100);
    }

    /** Starts the app on the page that links to the files. */
    static void openPage(FileServer files) throws Exception {
        AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(files.url("page.html"))));
        AppDriver.idle(100);
        AppDriver.createSurfaces(((Dialog) EngineManager.getInstance().getUiHelper().getBrowserWindow()).getWindow().getDecorView());
        idleUntil("page loaded", () -> EngineManager.getInstance().getUiHelper().getCurrentFrame() != null
                && "Files".equals(EngineManager.getInstance().getUiHelper().getCurrentFrame().getWebView().getTitle()));
    }

    /**
     * Follows a link of the page to a file as a tap would (the engine stand-in draws no links to tap): the engine
     * finds a response it cannot show and hands it to the app; the rename dialog offers the name and the user confirms.
     */
    static void followLink(FileServer files, String name) {
        assertTrue(Arrays.asList(LINKS).contains(name));
        EngineManager.getInstance().getUiHelper().getCurrentFrame().getWebView().loadUrl(files.url(name));
        idleUntil("rename dialog", () -> latestShowing() != null && latestShowing().findViewById(R.id.etFilename) != null);
        Dialog rename = latestShowing();
        assertEquals(name, ((TextView) rename.findViewById(R.id.etFilename)).getText().toString());
        click(rename, R.id.okbut);
    }

    @Test
    public void linkToFileDownloads() throws Exception {
        File root = mountStorage(1L << 30);
        FileServer files = new FileServer();
        openPage(files);
        // The rename dialog: a tap on the name, every letter erased, OK. Refused, and the dialog stays for a name.
        EngineManager.getInstance().getUiHelper().getCurrentFrame().getWebView().loadUrl(files.url("file-3000.pdf"));
        idleUntil("rename dialog", () -> latestShowing() != null && latestShowing().findViewById(R.id.etFilename) != null);
        Dialog rename = latestShowing();
        TextView name = rename.findViewById(R.id.etFilename);
        long t = SystemClock.uptimeMillis();
        // A tap on the name, down and then up 50 ms later, before typing.
        name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The cursor goes to the end, so each DEL erases one letter: 13 for "file-3000.pdf".
        type(name, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_END));
        for (int i = 0; i < "file-3000.pdf".length(); i++)
            type(name, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        click(rename, R.id.okbut);
        assertEquals(rename.getContext().getString(R.string.require_file_name), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        // getEvents gives a down and an up for each character.
        type(name, KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("file-3000.pdf".toCharArray()));
        click(rename, R.id.okbut);
        assertFalse(rename.isShowing());

        File saved = new File(root, "Download/file-3000.pdf");
        idleUntil("downloaded", () -> saved.length() == 3000 && EngineManager.getInstance().getCacheStore().getAllTasks().size() == 1);
        assertArrayEquals(content("file-3000.pdf"), Files.readAllBytes(saved.toPath()));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
        AppDriver.idle(500);
        // Notification 1 appears once the download is done. The queue test finds the ongoing count
        // under 2.
        assertNotNull("done notification", Shadows.shadowOf(nm).getNotification(1));

        // The downloads screen from the browser menu: the file in the downloaded group.
        browserMenu(2);
        Dialog screen = latestShowing();
        TextView downloadedTitle = screen.findViewById(R.id.download_list_downloaded_group_name);
        // The group title carries the count of downloaded files: 1 here, and 0 after the delete.
        assertEquals("已下载(1)", downloadedTitle.getText().toString());
        screen.findViewById(R.id.download_downloaded_group_title).performClick();
        ListView downloaded = screen.findViewById(R.id.download_downloaded_list);
        layout(downloaded);
        assertEquals("file-3000.pdf", ((TextView) downloaded.getChildAt(0).findViewById(R.id.downloadedcompletefile_name)).getText().toString());

        // Open: the file goes to a viewer by its MIME type.
        downloaded.performItemClick(downloaded.getChildAt(0), 0, 0);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(saved.getPath(), open.getData().getPath());

        // Details: name, place and link.
        rowMenu(downloaded, 0, R.string.task_detail);
        Dialog details = latestShowing();
        assertEquals("file-3000.pdf", ((TextView) details.findViewById(R.id.filename)).getText().toString());
        assertEquals(files.url("file-3000.pdf"), ((TextView) details.findViewById(R.id.url)).getText().toString());
        details.dismiss();

        // Download again: the file is there, so the user confirms; it is fetched anew.
        int before = files.requests.size();
        rowMenu(downloaded, 0, R.string.restart);
        click(latestShowing(), R.id.okbut);
        // A request newer than the count taken before shows the file was fetched again, not just
        // kept.
        idleUntil("downloaded again", () -> files.requests.size() > before && saved.length() == 3000
                && EngineManager.getInstance().getCacheStore().getAllTasks().size() == 1);

        // Delete with the file.
        layout(downloaded);
        rowMenu(downloaded, 0, R.string.delete);
        Dialog confirm = latestShowing();
        confirm.findViewById(R.id.download_delete_msg).performClick();
        click(confirm, R.id.okbut);
        AppDriver.idle(500);
        assertFalse(saved.exists());
        assertEquals("已下载(0)", downloadedTitle.getText().toString());
        files.server.stop(0);
    }
}
