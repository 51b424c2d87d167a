/*
 * Walks the settings screen by clicking its lists the way a user does, and checks what each item
 * changes. A local server records each request's user agent and sets a cookie per page, so the
 * test can tell later what a setting did to the next page load. The first page is loaded and
 * recorded in history before settings are opened, so the clear items have something to remove. The
 * helpers that lay out lists and pause between clicks must be used in order, because the settings
 * ignore clicks that come too quickly.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.SettingManagerDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.setting.BrowserSettings;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.view.QubeBrowserMenuItem;
import com.tencent.smtt.webkit.CacheManager;
import com.tencent.smtt.webkit.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every item of the settings screen, set by clicks on its lists, and what it changes; the
 * clear items; restore defaults. The flow meter is in TrafficStatTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class SettingsTest {
    /**
     * Maps a page name to the User-Agent header of its request. It is concurrent because the
     * server's handler thread writes it while the test thread reads it.
     */
    private final Map<String, String> agents = new ConcurrentHashMap<>();

    @Test
    public void everyItem() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drops the leading slash, so "/a" becomes "a".
            String name = exchange.getRequestURI().getPath().substring(1);
            agents.put(name, exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = ("<html><head><title>Page " + name + "</title></head><body>" + name + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // Each page sets cookie k to its own name, so page a yields "k=a".
            exchange.getResponseHeaders().add("Set-Cookie", "k=" + name);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a")));
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            // The app's first history group, which the test treats as today's. The same list
            // object is watched later to see history cleared or not added to.
            List today = (List) EngineManager.getInstance().getHistoryManager().groupedEntries.get(0);
            // Waits up to 200 × 50 ms for page a to enter history.
            for (int i = 0; i < 200 && today.isEmpty(); i++)
                AppDriver.idle(50);
            assertEquals("k=a", CookieManager.getInstance().getCookie(base + "a"));
            BrowserSettings settings = EngineManager.getInstance().getSettings();

            SettingManagerDialog dialog = openSettings(window, 3);
            assertEquals("[Browsing, Page view, Privacy, Traffic, Restore defaults, Help, Check for updates, Feedback]",
                    titles(list(dialog, 0)));

            click(list(dialog, 0), 0);
            ListView browse = list(dialog, 1);
            assertEquals("[Preload pages, Long-press action, User agent, Compression proxy, Confirm on exit, Home wallpaper]",
                    titles(browse));
            // Preload starts on, as the restore check below asserts, so one toggle turns it off.
            toggle(browse, 0);
            assertFalse(settings.isPreLoad());
            choose(dialog, browse, 1, 1);
            assertEquals(1, settings.getLongClick());
            choose(dialog, browse, 2, 1);
            assertEquals(1, settings.getUserAgentMode());
            toggle(browse, 3);
            assertTrue(settings.isUseQProxy());
            toggle(browse, 4);
            assertFalse(settings.isExitWithConfirm());
            back(dialog);

            click(list(dialog, 0), 1);
            assertEquals("[Load images]", titles(list(dialog, 1)));
            toggle(list(dialog, 1), 0);
            assertFalse(settings.isLoadImage());
            back(dialog);

            click(list(dialog, 0), 2);
            ListView privacy = list(dialog, 1);
            assertEquals("[Save passwords, Incognito, Clear history, Clear passwords, Clear cache, Clear cookies]",
                    titles(privacy));
            // Picks option 0 of the save-passwords choice, which is expected to store the mode
            // value 3.
            choose(dialog, privacy, 0, 0);
            assertEquals(3, settings.getSavePasswordMode());
            toggle(privacy, 1);
            assertTrue(settings.isIncognito());

            // A user agent and incognito take effect on the next page: no history, the iPhone agent.
            assertTrue(CacheManager.containsCache(base + "a"));
            // An empty file in the accounts directory. Its deletion shows that the clear-passwords
            // item ran.
            File account = new File(FileUtils2.getAccountsFile(), "saved");
            new FileOutputStream(account).close();
            confirm(privacy, 2);
            assertTrue(today.isEmpty());
            confirm(privacy, 3);
            assertFalse(account.exists());
            confirm(privacy, 4);
            assertFalse(CacheManager.containsCache(base + "a"));
            confirm(privacy, 5);
            assertNull(CookieManager.getInstance().getCookie(base + "a"));
            back(dialog);
            dialog.dismiss();
            // Loads page b with the new agent and incognito on. The loop waits for the server to
            // see b, then idles so the page can finish without adding history.
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "b")));
            for (int i = 0; i < 200 && !agents.containsKey("b"); i++)
                AppDriver.idle(50);
            AppDriver.idle(1000);
            // The request for b carries the agent that option 1 chose.
            assertTrue(agents.get("b").contains("iPhone"));
            assertTrue(today.isEmpty());

            // The menu's wallpaper item opens the settings on the wallpaper choice.
            dialog = openSettings(window, 6);
            // On the wallpaper page, the third option's confirm button picks wallpaper 2.
            list(dialog, 2).getChildAt(2).findViewById(R.id.BtConfirm).performClick();
            pause();
            assertEquals(2, settings.getHomeBg());
            assertEquals(R.drawable.bg2, EngineManager.getInstance().getHomeManager().getHome().bgMoveView.bgResId);
            assertFalse(dialog.isShowing());

            // Restore defaults brings every item back.
            dialog = openSettings(window, 3);
            // Restore defaults is the fifth group item, and it asks for confirmation.
            confirm(list(dialog, 0), 4);
            assertTrue(settings.isPreLoad());
            assertEquals(0, settings.getLongClick());
            // -1 is the user agent mode that restore defaults sets.
            assertEquals(-1, settings.getUserAgentMode());
            assertFalse(settings.isUseQProxy());
            assertTrue(settings.isExitWithConfirm());
            assertEquals(0, settings.getHomeBg());
            assertEquals(R.drawable.bg_default, EngineManager.getInstance().getHomeManager().getHome().bgMoveView.bgResId);
            assertTrue(settings.isLoadImage());
            assertEquals(4, settings.getSavePasswordMode());
            assertFalse(settings.isIncognito());

            // Help: its questions open on a tap.
            click(list(dialog, 0), 5);
            // A help answer stays hidden until its question is tapped.
            assertEquals(View.GONE, dialog.findViewById(R.id.LiHelp1).getVisibility());
            dialog.findViewById(R.id.RBNormalQ).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.LiHelp1).getVisibility());
        } finally {
            server.stop(0);
        }
    }

    /** The menu key shows the browser menu; its settings item (tag 3) or wallpaper item (6). */
    private static SettingManagerDialog openSettings(Dialog page, int item) {
        // The page dialog gets the menu key down and up. The idle gives the menu time to show
        // before its item is looked up.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(1000);
        AppDriver.menuItem(page.getWindow().getDecorView(), item).performClick();
        AppDriver.idle(600);
        SettingManagerDialog dialog = (SettingManagerDialog) EngineManager.getInstance().getUiHelper().getWindow(1);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The settings pages' lists: 0 groups, 1 a group's items, 2 a choice's options. */
    private static ListView list(Dialog dialog, int page) {
        // Lists are collected in pre-order, so index 0 is the groups, 1 a group's items and 2 a
        // choice's options, as long as those pages are present.
        List<ListView> lists = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), lists);
        ListView list = lists.get(page);
        // A ListView makes its child views only during layout, so without this exact 480×1600
        // layout getChildAt would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView)
            lists.add((ListView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), lists);
    }

    /**
     * Reads only the rows that were laid out, so items below the 1600-pixel height would not be
     * listed.
     */
    private static String titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.TvItemText)).getText().toString());
        return titles.toString();
    }

    private static void click(ListView list, int position) throws InterruptedException {
        // Clicks the row as the list would, passing its view and position with an id of 0.
        list.performItemClick(list.getChildAt(position), position, 0);
        pause();
    }

    private static void toggle(ListView list, int position) throws InterruptedException {
        // The row's switch image takes the click, not the row itself.
        list.getChildAt(position).findViewById(R.id.ImSwitchBg).performClick();
        pause();
    }

    /** The settings take no click within 500 ms of the last, by the wall clock. */
    private static void pause() throws InterruptedException {
        // The idle lets queued work run first. The real sleep then lets 500 ms pass on the wall
        // clock before the next click is accepted.
        AppDriver.idle(300);
        Thread.sleep(500);
    }

    /** Opens the choice item's options and picks one; the dialog goes back to the group. */
    private static void choose(Dialog dialog, ListView group, int position, int option) throws InterruptedException {
        click(group, position);
        // The options list exists only after the click that opens the choice, so it is looked up
        // afterwards.
        click(list(dialog, 2), option);
    }

    /** A clear or restore item: its prompt, then OK. */
    private static void confirm(ListView list, int position) throws InterruptedException {
        click(list, position);
        // The prompt opened by the click is the latest dialog, and its OK button carries out the
        // action.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
        AppDriver.idle(300);
    }

    private static void back(Dialog dialog) {
        // The back key takes the settings dialog one page back, for example from a group's items
        // to the group list.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.idle(300);
    }
}
