/*
 * Seeds the history table with dated visits before launch, then checks how the history manager
 * groups them at start and how the history dialog deletes them. titles reads the manager's
 * in-memory groups (0 today, 1 yesterday, 2 older), while stored reads the table back, so each
 * delete is checked in both places. openHistory, clearGroup and the key-driven delete all act
 * through the dialog's list and menus. Each action is followed by idling so posted work runs
 * before the next assertion. layout gives a list a fixed 480×800 size so its row views exist.
 */
package com.tencent.qube.engine.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.qube.db.HistoryTable;
import com.tencent.qube.dialog.HistoryDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.PopMenuItemView;
import com.tencent.qube.view.QubeBrowserMenuItem;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The day groups of history: their midnight boundaries, the 100-row trim at start, clearing one
 * group (only its own rows), deleting an entry from its menu by keys and clearing all.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryGroupsTest {
    @Test
    public void groupsByDayAndClears() throws Exception {
        // The Calendar fields are cleared down to the millisecond to get local midnight of the
        // current day.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        // Stepping the date back one day, rather than subtracting 24 hours, gives yesterday's
        // midnight even across a daylight-saving change.
        day.add(Calendar.DATE, -1);
        long yesterday = day.getTimeInMillis();
        // Visits of earlier sessions, as the app stored them; 101 rows, so the oldest is trimmed.
        new HistoryTable();
        // These rows sit on both sides of each boundary: "today" is exactly midnight, "late" is
        // today - 1 (yesterday's last millisecond), and "early" and "older" sit on either side of
        // yesterday's midnight.
        HistoryTable.insertHistory("now", "http://h/now", "", System.currentTimeMillis());
        HistoryTable.insertHistory("today", "http://h/today", "", today);
        HistoryTable.insertHistory("late", "http://h/late", "", today - 1);
        HistoryTable.insertHistory("early", "http://h/early", "", yesterday);
        HistoryTable.insertHistory("older", "http://h/older", "", yesterday - 1);
        // These rows are at yesterday minus 2 to 97 hours, so there are 5 + 96 = 101 rows in
        // total. Trimming to 100 drops the oldest, old95.
        for (int i = 0; i < 96; i++)
            HistoryTable.insertHistory("old" + i, "http://h/old" + i, "", yesterday - 3600000L * (i + 2));

        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        HistoryDialog history = openHistory(main);
        ExpandableListView list = (ExpandableListView) history.findViewById(R.id.historyList);
        // Each group is newest first: "now" precedes midnight "today", and "late" precedes
        // "early".
        assertEquals("[now, today]", titles(0));
        assertEquals("[late, early]", titles(1));
        // Group 2 holds "older" plus old0 to old94, which is 96 items, since old95 was trimmed.
        List older = (List) EngineManager.getInstance().getHistoryManager().groupedEntries.get(2);
        assertEquals(96, older.size());
        assertEquals("older", ((HistoryItem) older.get(0)).getTitle());
        assertEquals("old94", ((HistoryItem) older.get(older.size() - 1)).getTitle());

        // Clearing "yesterday" deletes its rows only, then "older" its rows only.
        clearGroup(list, 1);
        assertEquals("[]", titles(1));
        // The 100 kept rows minus yesterday's two ("late", "early") leave 98.
        assertEquals(98, stored().size());
        clearGroup(list, 2);
        assertEquals("[]", titles(2));
        // Clearing "older" removes its 96 rows, leaving only today's two.
        assertEquals("[now, today]", stored().toString());

        // An entry's menu by keys: down twice reaches its second item, delete.
        list.expandGroup(0);
        layout(list);
        // This is the flat list position of group 0's first child ("now"). The child view index is
        // that position minus the first visible position.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        AppDriver.idle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Each key is sent as a down and an up. Two downs reach the menu's second item and centre
        // activates it, deleting "now" and leaving [today].
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AppDriver.idle(300);
        assertEquals("[today]", stored().toString());

        // More, clear, OK: everything goes.
        history.findViewById(R.id.more).performClick();
        AppDriver.idle(300);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.history_menu_clear)
                .performClick();
        AppDriver.idle(300);
        // The clear action asks for confirmation; OK on that dialog is what empties the table and
        // group 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
        AppDriver.idle(300);
        assertEquals("[]", titles(0));
        assertTrue(stored().isEmpty());
    }

    /**
     * This reads the manager's groupedEntries, not the table, so it shows what the dialog lists.
     */
    private static String titles(int group) {
        List names = new ArrayList();
        for (Object item : (List) EngineManager.getInstance().getHistoryManager().groupedEntries.get(group))
            names.add(((HistoryItem) item).getTitle());
        return names.toString();
    }

    private static List stored() {
        List names = new ArrayList();
        // This reads the rows back from HistoryTable, so each assertion sees what is stored rather
        // than the manager's lists.
        for (Object item : HistoryTable.queryHistory(Long.MAX_VALUE, 1L))
            names.add(((HistoryItem) item).getTitle());
        return names;
    }

    /** The menu key shows the browser menu; its history item (tag 1) opens the list. */
    private static HistoryDialog openHistory(ActivityController<MainActivity> main) {
        View decor = main.get().getWindow().getDecorView();
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(1000);
        AppDriver.menuItem(decor, 1).performClick();
        AppDriver.idle(500);
        // The dialog is fetched from the UI helper's window 2 and must already be showing after
        // the menu click.
        HistoryDialog history = (HistoryDialog) EngineManager.getInstance().getUiHelper().getWindow(2);
        assertTrue(history.isShowing());
        return history;
    }

    /** Long press on the group's header, then the menu's only item. */
    private static void clearGroup(ExpandableListView list, int group) {
        layout(list);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        View header = list.getChildAt(position - list.getFirstVisiblePosition());
        // The header row carries its group index under the expandIcon tag. The assertion guards
        // that the view found at the computed position is that group's header.
        assertEquals(group, ((Integer) header.getTag(R.id.expandIcon)).intValue());
        list.getOnItemLongClickListener().onItemLongClick(list, header, position, position);
        AppDriver.idle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        String label = menu.getContext().getString(R.string.history_clear_cate);
        // The menu item is matched by the history_clear_cate label, not by position.
        AppDriver.popMenuItem(menu.getWindow().getDecorView(), label).performClick();
        AppDriver.idle(300);
    }

    private static void layout(View list) {
        // Exact specs force the list to 480×800 whatever its parent is, so enough rows are created
        // for the positions the test uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
