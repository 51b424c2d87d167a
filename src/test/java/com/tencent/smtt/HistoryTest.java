/*
 * Drives the history list end to end against a local HTTP server whose pages are titled "Page "
 * plus their path. The test opens the app on one page and waits for that visit to appear in the
 * history manager's first group. For each step (star, long-press open, tap, long-press delete) it
 * reopens the history dialog through the browser menu. The helpers run in a set order: openHistory
 * shows the dialog, row lays out the list and expands the first group, then longPress or a tap
 * acts on the row at flat position 1. The first wait and waitForFrames both poll in 50 ms steps
 * for up to 10 s.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.db.HistoryTable;
import com.tencent.qube.dialog.HistoryDialog;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.history.HistoryItem;
import com.tencent.qube.view.PopMenuItemView;
import com.tencent.qube.view.QubeBrowserMenuItem;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A visited page in today's group of the history list; the star, the long-press menu (open,
 * delete) and a tap. Clearing groups and the day boundaries: engine.history.HistoryGroupsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class HistoryTest {
    @Test
    public void historyByDay() throws Exception {
        // Port 0 lets the system choose a free port, which the base address then reads back from
        // the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = ("<html><head><title>Page " + name + "</title></head><body>" + name + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The body is complete before the headers go out, so its exact length is sent as the
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a")));
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            // Loading and recording the visit run asynchronously, so the loop below gives it up to
            // 10 s (200 × 50 ms) before reading the first entry.
            List today = (List) EngineManager.getInstance().getHistoryManager().groupedEntries.get(0);
            for (int i = 0; i < 200 && today.isEmpty(); i++)
                AppDriver.idle(50);
            HistoryItem visited = (HistoryItem) today.get(0);
            assertEquals(base + "a", visited.getUrl());

            // The menu key on the page shows the browser menu; its history item opens the list,
            // grouped by day.
            HistoryDialog history = openHistory(window);
            ExpandableListView list = (ExpandableListView) history.findViewById(R.id.historyList);
            // The list is expected to show three day groups, with today's first.
            assertEquals(3, list.getExpandableListAdapter().getGroupCount());
            View row = row(list);
            assertEquals("Page a", ((TextView) row.findViewById(R.id.historyTitle)).getText().toString());

            // The star adds the entry to the home screen.
            row.findViewById(R.id.favoriteIcon).performClick();
            assertTrue(EngineManager.getInstance().getHomeManager().containsLink(base + "a"));

            // Long press, open: the page opens in a window of its own; the visit keeps its row.
            longPress(list, row);
            clickMenuItem(R.string.history_open_in_new_window);
            assertFalse(history.isShowing());
            waitForFrames(2, base + "a");
            // Opening in a new window must not record a second visit: today still holds one entry
            // with the same id.
            assertEquals(1, today.size());
            assertEquals(visited.getId(), ((HistoryItem) today.get(0)).getId());

            // A tap opens it too.
            history = openHistory(window);
            row = row(list);
            // Position 1 and id 1 name the first entry below the expanded header, the same row a
            // finger would tap.
            list.performItemClick(row, 1, 1);
            assertFalse(history.isShowing());
            waitForFrames(3, base + "a");

            // Long press, delete: gone from the list and the table.
            history = openHistory(window);
            longPress(list, row(list));
            clickMenuItem(R.string.history_delete);
            assertTrue(today.isEmpty());
            assertTrue(HistoryTable.queryHistory(Long.MAX_VALUE, 1L).isEmpty());
        } finally {
            server.stop(0);
        }
    }

    private static HistoryDialog openHistory(Dialog page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(1000);
        // Item 1 of the browser menu is taken as the history item, and window 2 of the UI helper
        // as the history dialog it opens.
        View item = AppDriver.menuItem(page.getWindow().getDecorView(), 1);
        item.performClick();
        AppDriver.idle(500);
        HistoryDialog history = (HistoryDialog) EngineManager.getInstance().getUiHelper().getWindow(2);
        assertTrue(history.isShowing());
        return history;
    }

    private static void layout(View list) {
        // Without a real window pass the list builds no row views; an exact 480 by 800 measure and
        // layout makes it create them so getChildAt can reach the header and rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The first entry of today's group, expanded by a tap on its header if needed. */
    private static View row(ExpandableListView list) {
        layout(list);
        // Child 0 is today's group header; clicking it expands the group and a second layout adds
        // its rows, so child 1 is then the first entry.
        if (!list.isGroupExpanded(0)) {
            assertEquals("今天", ((TextView) list.getChildAt(0).findViewById(R.id.expandName)).getText().toString());
            list.performItemClick(list.getChildAt(0), 0, 0);
            layout(list);
        }
        return list.getChildAt(1);
    }

    private static void longPress(ExpandableListView list, View row) {
        // The listener is called directly instead of by a timed touch; position 1 again means the
        // row just below the header.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        AppDriver.idle(300);
    }

    private static void waitForFrames(int count, String url) {
        WindowManager2 windows = EngineManager.getInstance().getUiHelper();
        // Both the frame count and the current page's URL must match, since a new frame can exist
        // before its page has loaded; the asserts after the loop show the actual values if the
        // wait runs out.
        for (int i = 0; i < 200 && !(windows.getFrameCount() == count && url.equals(windows.getCurrentFrame().getWebView().getUrl())); i++)
            AppDriver.idle(50);
        assertEquals(count, windows.getFrameCount());
        assertEquals(url, windows.getCurrentFrame().getWebView().getUrl());
    }

    private static void clickMenuItem(int text) {
        // The long-press menu is the most recent dialog; its item is found by the label text of
        // the given string resource.
        Dialog menu = ShadowDialog.getLatestDialog();
        String label = menu.getContext().getString(text);
        PopMenuItemView item = AppDriver.popMenuItem(menu.getWindow().getDecorView(), label);
        item.performClick();
        AppDriver.idle(300);
    }
}
