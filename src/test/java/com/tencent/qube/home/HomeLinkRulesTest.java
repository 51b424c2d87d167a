/*
 * Checks the result codes of addFastLink: 1 for a null item, 2 for a blank or null address, 3 for
 * an address already on home, compared without regard to case, 4 when home is full, and 0 when the
 * link is added. Refused calls must leave the stored row count unchanged. The fill loop then adds
 * links until there are 144 rows, nine pages of 16.
 */
package com.tencent.qube.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.qube.db.FavoritesDbHelper;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.home.ui.CellLayout;
import com.tencent.smtt.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add-link rules of HomeManager.addFastLink: 1 null, 2 blank address, 3 already there, 4 home full (nine pages of 16). */
@RunWith(RobolectricTestRunner.class)
public class HomeLinkRulesTest {
    private static BookmarkItem link(String title, String url) {
        BookmarkItem item = new BookmarkItem();
        item.title = title;
        item.url = url;
        // It has an icon: no request to the backend.
        item.iconType = 0;
        return item;
    }

    @Test
    public void nullBlankDuplicateAndFullAreRefused() throws Exception {
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        HomeManager homeManager = EngineManager.getInstance().getHomeManager();
        Home home = homeManager.getHome();
        // The first-run links are counted so the fill loop starts from however many exist.
        int rows = FavoritesDbHelper.count2();

        assertEquals(1, homeManager.addFastLink(null));
        assertEquals(2, homeManager.addFastLink(link("Blank", " ")));
        assertEquals(2, homeManager.addFastLink(link("None", null)));
        // The same address as the first-run link "News", written in capitals
        assertEquals(3, homeManager.addFastLink(link("News again", "HTTP://NEWS.EXAMPLE.COM/")));
        // None of the four refused calls wrote a row.
        assertEquals(rows, FavoritesDbHelper.count2());

        // i runs from rows to 143, adding 144 - rows links; with, say, 10 first-run rows that is
        // 134, bringing home to 144 = 9 × 16.
        for (int i = rows; i < 144; i++)
            assertEquals(0, homeManager.addFastLink(link("Link " + i, "http://site" + i + ".example/")));
        assertEquals(9, home.getWorkspace().getChildCount());
        for (int i = 0; i < 9; i++)
            assertEquals(16, ((CellLayout) home.getWorkspace().getChildAt(i)).getChildCount());
        // The 145th link is refused with 4, and both the database and the manager's list stay at
        // 144.
        assertEquals(4, homeManager.addFastLink(link("One more", "http://one-more.example/")));
        assertEquals(144, FavoritesDbHelper.count2());
        assertEquals(144, homeManager.getItems().size());
    }
}
