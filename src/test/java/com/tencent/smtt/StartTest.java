/*
 * Launches the app from a launcher intent through AppDriver.launch and checks the home screen it
 * reaches. It checks the six first-page links in order, with each icon view showing exactly the
 * bitmap held by its BookmarkItem tag, then the page indicator, search and multi-window views, and
 * the install-shortcut broadcast whose target is SplashActivity.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qube.home.item.BookmarkItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Launcher -> splash -> home: the first-run links of default_workspace with their asset icons, the indicator, the dock, the shortcut. */
    @Test
    public void launcherShowsHome() throws Exception {
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // Only prints the visible texts to help read a failing run; no assertion depends on this
        // output.
        System.out.println(AppDriver.visibleTexts(main.get().getWindow().getDecorView()));
        ViewGroup page = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.workspace)).getChildAt(0);
        String[] titles = {"News", "Video", "Mail", "Maps", "QR code", "Voice"};
        assertEquals(titles.length, page.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) page.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
            // The == below compares identity, so the image view must show the very bitmap stored
            // on the item tag, not an equal copy.
            Bitmap asset = ((BookmarkItem) page.getChildAt(i).getTag()).icon;
            ImageView icon = page.getChildAt(i).findViewById(R.id.img_app_image);
            assertTrue(asset != null && icon.isShown() && ((BitmapDrawable) icon.getDrawable()).getBitmap() == asset);
        }
        assertTrue(main.get().findViewById(R.id.screen_indicator).isShown());
        assertTrue(main.get().findViewById(R.id.home_search).isShown());
        // For the multi-window view only its presence is asserted, not its visibility.
        assertNotNull(main.get().findViewById(R.id.home_multiwindow));
        // First boot asks the launcher for a shortcut to the splash screen.
        Intent shortcut = null;
        // Keeps the last INSTALL_SHORTCUT intent among all broadcasts sent. If none was sent,
        // shortcut stays null and the next assertion throws a NullPointerException.
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            shortcut = "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? sent : shortcut;
        }
        assertEquals(main.get().getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut's inner intent names SplashActivity, so a start from that shortcut goes
        // through the splash screen, unlike StartAfterRestartTest.
        assertEquals(SplashActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
    }
}
