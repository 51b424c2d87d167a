package com.tencent.qube.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qube.db.FavoritesDbHelper;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.home.ui.CellLayout;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home icons dragged with a long press to another cell (saved), to the modify zone (edit dialog) and to the delete zone. */
@RunWith(RobolectricTestRunner.class)
public class HomeDragTest {
    private View root;
    private Home home;

    /**
     * Every event of one gesture carries the same down time, so the views see the moves and the up
     * as one touch. Each event is recycled once dispatched.
     */
    private void touch(int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The centre in screen coordinates. For example, a view at (100, 200) that is 80 by 60 gives
     * (140, 230).
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Long-presses the icon, which starts its drag, and returns the time of the touch down. */
    private long press(View icon) {
        float[] from = centre(icon);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from[0], from[1], down);
        // Held past the long-press delay, so the drag and edit mode have begun before this
        // returns.
        AppDriver.idle(1000);
        assertTrue(home.mEditMode);
        return down;
    }

    /** Moves the finger in steps from (x0, y0) to (x, y). */
    private void move(float x0, float y0, float x, float y, long down) {
        // Five moves, each one a fifth further. From x 0 to 100 they land at 20, 40, 60, 80 and
        // 100, so the last one lands exactly on (x, y).
        for (int i = 1; i <= 5; i++)
            touch(MotionEvent.ACTION_MOVE, x0 + (x - x0) * i / 5, y0 + (y - y0) * i / 5, down);
    }

    /** Drags the icon onto the view of the drop target and lifts the finger there. */
    private void drag(View icon, int target) {
        float[] from = centre(icon);
        long down = press(icon);
        float[] to = centre(home.findViewById(target));
        move(from[0], from[1], to[0], to[1], down);
        touch(MotionEvent.ACTION_UP, to[0], to[1], down);
        AppDriver.idle(500);
        // A drop on any zone ends edit mode.
        assertFalse(home.mEditMode);
    }

    /**
     * Searches only the first page. Returns null when no icon there has the title.
     */
    private View icon(String title) {
        CellLayout page = (CellLayout) home.getWorkspace().getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++)
            if (title.equals(((BookmarkItem) page.getChildAt(i).getTag()).title))
                return page.getChildAt(i);
        return null;
    }

    /**
     * Reads the row from the database, not from memory. Returns null once the row is deleted.
     */
    private static BookmarkItem row(int id) {
        for (Object o : FavoritesDbHelper.queryAll())
            if (((BookmarkItem) o).id == id)
                return (BookmarkItem) o;
        return null;
    }

    @Test
    public void dragMovesEditsAndDeletes() throws Exception {
        MainActivity activity = AppDriver.launch(new Intent(Intent.ACTION_MAIN)).get();
        root = activity.getWindow().getDecorView();
        home = EngineManager.getInstance().getHomeManager().getHome();
        CellLayout page = (CellLayout) home.getWorkspace().getChildAt(0);

        // To the modify zone: the edit dialog renames it and picks another icon.
        View video = icon("Video");
        BookmarkItem item = (BookmarkItem) video.getTag();
        drag(video, R.id.modify_zone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("Films");
        dialog.findViewById(R.id.icon3).performClick();
        dialog.findViewById(R.id.okbut).performClick();
        AppDriver.idle(300);
        assertFalse(dialog.isShowing());
        assertEquals("Films", ((TextView) video.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Films", row(item.id).title);
        // The third icon choice is stored as iconType 2.
        assertEquals(2, row(item.id).iconType);

        // To the delete zone: gone from the page, the list and the database; a fixed item stays.
        View mail = icon("Mail");
        item = (BookmarkItem) mail.getTag();
        drag(mail, R.id.delete_zone);
        assertNull(mail.getParent());
        assertFalse(EngineManager.getInstance().getHomeManager().getItems().contains(item));
        assertNull(row(item.id));
        // The dock bar comes back once the drag ends.
        assertEquals(View.VISIBLE, home.getDockBar().getVisibility());

        View qr = icon("QR code");
        drag(qr, R.id.delete_zone);
        // A fixed item is put back on its page, and a toast explains why.
        assertSame(page, qr.getParent());
        assertEquals(activity.getString(R.string.undeletable_icon_tips), ShadowToast.getTextOfLatestToast());

        // Held at the right edge, the page that the long press added scrolls in; dropped on its second cell there: saved.
        View news = icon("News");
        item = (BookmarkItem) news.getTag();
        float[] from = centre(news);
        long down = press(news);
        // The long press added an empty second page.
        assertEquals(2, home.getWorkspace().getChildCount());
        int[] at = new int[2];
        page.getLocationOnScreen(at);
        // The move stops 2 pixels inside the page's right edge, at the same height.
        move(from[0], from[1], at[0] + page.getWidth() - 2, from[1], down);
        AppDriver.idle(1500);
        // a frame drawn, as the display does, runs the page's scroll
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // A scroll of exactly one page width shows the second page.
        assertEquals(page.getWidth(), home.getWorkspace().getScrollX());
        // 3/8 of the width and 1/8 of the height fall in cell (1, 0). On a grid of four by four,
        // that is the centre of that cell.
        float x = at[0] + page.getWidth() * 3 / 8f;
        float y = at[1] + page.getHeight() / 8f;
        touch(MotionEvent.ACTION_MOVE, x, y, down);
        touch(MotionEvent.ACTION_UP, x, y, down);
        // Copied to a local because item is reassigned and the lambda needs an effectively final
        // value.
        int id = item.id;
        // The save runs on the app's threads, so the test waits for the row's screen to become 1.
        HomeLinksTest.waitFor(() -> row(id).screen == 1);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) news.getLayoutParams();
        assertEquals(1, lp.cellX);
        assertEquals(0, lp.cellY);
        assertSame(home.getWorkspace().getChildAt(1), news.getParent());
        // The dragged icon is shown again after the drop.
        assertEquals(View.VISIBLE, news.getVisibility());
        BookmarkItem saved = row(item.id);
        assertEquals(1, saved.cellX);
        assertEquals(0, saved.cellY);
    }
}
