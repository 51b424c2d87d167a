/*
 * Drives the address bar's suggestion list against pages from OpenPageTest's local server. It
 * first opens one.html so it enters history, adds two.html as a home link, and points the search
 * URL preference at the server's search.html. suggestions reads rows back as "url title" strings,
 * and pick clicks a row found by that exact string, so the assertions compare whole row texts. The
 * steps depend on order: once two.html is visited it shows as history with its page title, not as
 * the home link titled "Two".
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** While typing in the address bar, suggestions from history and home links; picking one opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class AddressSuggestionTest {
    @Test
    public void typingSuggestsHistoryAndHomeLinks() throws Exception {
        HttpServer server = OpenPageTest.serve();
        String base = OpenPageTest.base(server);
        AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "one.html")));
        // The search preference holds a prefix ending in q=. The typed words are appended, so
        // "hello world" opens search.html?q=hello+world.
        EngineManager.getInstance().getHostContext().getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit().putString("key_searchurl", base + "search.html?q=").commit();
        BookmarkItem link = new BookmarkItem();
        link.title = "Two";
        link.url = base + "two.html";
        // The assertion expects 0 back for this new home link.
        assertEquals(0, EngineManager.getInstance().getHomeManager().addFastLink(link));
        QubeBrowserFrame frame = OpenPageTest.shownFrame();
        OpenPageTest.assertLoaded(frame, base + "one.html", "Page one");

        // The menu key shows the title bar; a tap on the address bar, then typing.
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        // The menu key's down/up pair brings up the title bar. AppDriver.type refuses a field that
        // is not shown.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(500);
        EditText address = frame.findViewById(R.id.browser_addressbar_text);
        assertTrue(address.isShown());
        // The base without its scheme, for example "localhost:PORT/", is a prefix of both one.html
        // from history and two.html from home.
        AppDriver.type(address, base.substring("http://".length()));
        AppDriver.idle(300);
        ListView list = frame.findViewById(R.id.matchListView);
        List<String> shown = suggestions(list);
        assertTrue(shown.contains(base + "one.html Page one"));
        assertTrue(shown.contains(base + "two.html Two"));

        pick(list, base + "two.html Two");
        // Picking only fills the field with the URL; the ENTER key then loads it.
        assertEquals(base + "two.html", address.getText().toString());
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        OpenPageTest.assertLoaded(frame, base + "two.html", "Page two");

        // Words get one suggestion, a search, which opens at once.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(500);
        // Emptied, the field offers the address beginnings; a link both visited and on home shows once, as history.
        AppDriver.type(address, "");
        AppDriver.idle(100);
        // An empty field lists three fixed address beginnings instead of stored entries. They have
        // no subtitles, so each row is the bare text.
        assertEquals("[http://, http://www., http://3g.]", suggestions(list).toString());
        address.setText(base.substring("http://".length()));
        AppDriver.idle(100);
        shown = suggestions(list);
        // two.html now comes from history with its page title. The home link's "Two" row is not
        // listed twice.
        assertTrue(shown.contains(base + "two.html Page two"));
        assertFalse(shown.contains(base + "two.html Two"));
        address.setText("hello world");
        AppDriver.idle(300);
        // Words that are not an address give a single search row, and picking it loads the search
        // without ENTER.
        assertEquals(1, suggestions(list).size());
        pick(list, suggestions(list).get(0));
        OpenPageTest.assertLoaded(frame, base + "search.html?q=hello+world", "Page search");
        server.stop(0);
    }

    /** The suggestion rows as shown: "text subtitle". */
    static List<String> suggestions(ListView list) {
        // The title is appended only when its view is shown, so rows without a subtitle are the
        // URL text alone.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.titleTV);
            rows.add(((TextView) row.findViewById(R.id.urlTV)).getText() + (title.isShown() ? " " + title.getText() : ""));
        }
        return rows;
    }

    static void pick(ListView list, String row) {
        // The row must be among the laid-out children. Its index serves as both position and id.
        int i = suggestions(list).indexOf(row);
        list.performItemClick(list.getChildAt(i), i, i);
        AppDriver.idle(100);
    }
}
