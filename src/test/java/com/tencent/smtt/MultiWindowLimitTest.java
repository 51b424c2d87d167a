/*
 * Sends ten VIEW intents, as links from other apps, and checks that the window count stops at
 * nine. Past that limit the tips dialog shows its full layout and the tenth page is never
 * requested. The dialog's close-all then removes every window, hides the browser window and resets
 * the dock icon to zero. With no windows left, the dock button brings back the same dialog object,
 * now with its empty layout. The UI helper read at the start supplies the window count and the
 * dialog for every step.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.qube.dialog.MultiTipsDialog;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The multi-window rule: nine windows at most; past it the tips dialog, whose close-all closes them all. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserMenuTest.WindowSurface.class)
public class MultiWindowLimitTest {
    @Test
    public void nineWindowsAtMost() throws Exception {
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        WindowManager2 windows = EngineManager.getInstance().getUiHelper();
        // links from other apps each open a window
        for (int i = 1; i <= 10; i++) {
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BrowserMenuTest.url("/p" + i + ".html"))));
            BrowserMenuTest.idle(1500);
            if (i == 1) {
                BrowserMenuTest.window();
            }
            // For i from 1 to 9 the count follows i; at i = 10 it must stay at 9, so the tenth
            // link adds no frame.
            assertEquals(Math.min(i, 9), windows.getFrameCount());
        }
        MultiTipsDialog tips = (MultiTipsDialog) windows.getWindow(8);
        assertTrue(tips.isShowing());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.multi_tips_full_layout).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.multi_tips_empty_layout).getVisibility());
        // hits keeps the paths the page server was asked for, so null means no request for
        // /p10.html ever arrived.
        assertEquals("the tenth link opened nothing", null, BrowserMenuTest.hits.get("/p10.html"));

        tips.findViewById(R.id.multi_tips_full_closeAll).performClick();
        BrowserMenuTest.idle(1500);
        assertFalse(tips.isShowing());
        assertEquals(0, windows.getFrameCount());
        assertFalse(windows.getBrowserWindow().isShowing());
        // The dock icon's resource stands for the window count, and here it must be the
        // zero-window drawable.
        assertEquals(R.drawable.ic_home_multiwindow_0, MultiWindowTest.dockIcon(main));

        // with no window the dock's button shows the empty tips
        main.get().findViewById(R.id.home_multiwindow).performClick();
        BrowserMenuTest.idle(500);
        // The dock button reuses the tips dialog fetched earlier, so the same reference can be
        // checked for its layouts.
        assertTrue(tips.isShowing());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.multi_tips_empty_layout).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.multi_tips_full_layout).getVisibility());
    }
}
