/*
 * Exercises the browser menu's cells and the title bar's add-to-home button on a page from
 * BrowserMenuTest's server, using that class's helpers for keys, taps, waiting and finding the
 * window. cell presses the menu key, checks the menu is showing, and taps the cell whose tag is
 * the given index. The test depends on fixed tags: 0 night mode, 1 history, 2 downloads, 3
 * settings, 5 images, 7 exit. Each toggle cell is tapped twice, so its setting ends where it
 * began. Every step shares one window and one settings object, so their order matters.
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
import android.widget.TextView;

import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.setting.BrowserSettings;
import com.tencent.qube.home.item.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The browser menu (menu key) on a page served here: its cells and the add-to-home button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserMenuTest.WindowSurface.class)
public class BrowserMenuItemsTest {
    /** Menu key, then a finger's tap on the middle of the browser menu's cell. */
    static void cell(BrowserWindow window, int index) {
        // Keys go to the decor view so the window handles them as it would a real press.
        View decor = window.getWindow().getDecorView();
        BrowserMenuTest.key(decor, KeyEvent.KEYCODE_MENU);
        assertTrue(window.adjustWindow().titlebarMenu.isBrowserMenuShowing());
        // Cells are found by their Integer tag inside R.id.browser_menu. The tap lands at the
        // cell's centre in its own coordinates.
        View cell = decor.findViewById(R.id.browser_menu).findViewWithTag(Integer.valueOf(index));
        BrowserMenuTest.tap(cell, cell.getWidth() / 2, cell.getHeight() / 2);
        BrowserMenuTest.idle(1000);
    }

    /**
     * Reads a cell's label without opening the menu. It relies on the menu view having been built
     * by an earlier cell() call.
     */
    static String cellText(BrowserWindow window, int index) {
        View cell = window.findViewById(R.id.browser_menu).findViewWithTag(Integer.valueOf(index));
        return ((TextView) cell.findViewById(R.id.item_text)).getText().toString();
    }

    /** The dialog the cell opened is in front; back closes it. */
    static void shownThenBack(Dialog dialog) {
        // The dialog's class name is the failure message, so a failure names which window did not
        // show.
        assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
        BrowserMenuTest.key(dialog.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuCells() throws Exception {
        String url = BrowserMenuTest.url("/a.html");
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        BrowserWindow window = BrowserMenuTest.window();
        QubeBrowserFrame frame = window.adjustWindow();
        // Launching with ACTION_VIEW loads the page at start, so its title can be checked at once.
        assertEquals("Page a", BrowserMenuTest.title(frame.getWebView()));
        BrowserSettings settings = EngineManager.getInstance().getSettings();

        // add to home: the title bar's button shown with the menu
        BrowserMenuTest.key(window.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        // The add-to-home button shows together with the menu. The next menu key press closes the
        // menu again.
        frame.findViewById(R.id.browser_titlebar_addfastlink_btn).performClick();
        assertTrue(EngineManager.getInstance().getHomeManager().containsLink(url));
        assertEquals(main.get().getString(R.string.addfastlink_success), ShadowToast.getTextOfLatestToast());
        BrowserMenuTest.key(window.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);

        // a page with no title, reached from that one, is added as untitled
        String untitled = BrowserMenuTest.url("/untitled.html");
        // Typing the untitled page's address into the title bar loads it in the same frame.
        BrowserMenuTest.typeAddress(window.getWindow().getDecorView(), untitled);
        BrowserMenuTest.key(window.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        frame.findViewById(R.id.browser_titlebar_addfastlink_btn).performClick();
        // The loop checks only matching entries. The containsLink assertion after it makes sure
        // the entry exists, so the title check cannot pass on an empty match.
        for (Object link : EngineManager.getInstance().getHomeManager().getItems())
            if (untitled.equals(((BookmarkItem) link).url))
                assertEquals(main.get().getString(R.string.shortcut_no_title), ((BookmarkItem) link).title);
        assertTrue(EngineManager.getInstance().getHomeManager().containsLink(untitled));
        BrowserMenuTest.key(window.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);

        // night mode: the mask over the window's dialogs and back
        View mask = window.findViewById(R.id.night_mask);
        // The setting starts opened. One tap turns it off and shows the mask; a second tap
        // restores it and hides the mask.
        assertTrue(settings.isLightOpened());
        cell(window, 0);
        assertFalse(settings.isLightOpened());
        assertEquals(View.VISIBLE, mask.getVisibility());
        cell(window, 0);
        assertTrue(settings.isLightOpened());
        assertEquals(View.GONE, mask.getVisibility());

        // no-image mode: the setting and the cell's label
        cell(window, 5);
        // The label offers the opposite action: with images off, the cell reads "have picture".
        assertFalse(settings.isLoadImage());
        assertEquals(main.get().getString(R.string.browser_menu_have_picture), cellText(window, 5));
        cell(window, 5);
        assertTrue(settings.isLoadImage());
        assertEquals(main.get().getString(R.string.browser_menu_no_picture), cellText(window, 5));

        // history, downloads, settings: their dialogs
        cell(window, 1);
        // Cell tags and UiHelper window numbers differ: cell 1 opens window 2, cell 2 opens window
        // 3, and cell 3 opens window 1.
        shownThenBack(EngineManager.getInstance().getUiHelper().getWindow(2));
        cell(window, 2);
        shownThenBack(EngineManager.getInstance().getUiHelper().getWindow(3));
        cell(window, 3);
        shownThenBack(EngineManager.getInstance().getUiHelper().getWindow(1));

        // exit asks first; OK leaves the app
        cell(window, 7);
        // Exit first shows a confirmation dialog. OK finishes the main activity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.okbut).performClick();
        BrowserMenuTest.idle(500);
        assertTrue(main.get().isFinishing());
    }
}
