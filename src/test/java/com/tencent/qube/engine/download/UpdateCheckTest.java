/*
 * Holds the steps the update tests share, plus one test of the optional-update path from offer to
 * installer. publish swaps the running backend for one on the same port, so the app, already
 * pointed there, sees the new versions. checkForUpdates opens the browser menu, its settings
 * dialog and the update row, then waits for a fresh dialog. text reads a TextView from a dialog.
 * The test publishes 2.0 as optional, accepts the download, waits until the APK has bytes and the
 * install prompt shows, and checks the view intent that prompt starts.
 */
package com.tencent.qube.engine.download;

import static com.tencent.qube.engine.download.DownloadTest.click;
import static com.tencent.qube.engine.download.DownloadTest.find;
import static com.tencent.qube.engine.download.DownloadTest.idleUntil;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static com.tencent.qube.engine.download.DownloadTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.QubeBrowserMenuItem;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.WupServer;

/** Update check: settings' "Check for updates" -> login/update -> a newer version -> its APK downloaded -> install prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class UpdateCheckTest {
    /** The backend, on the port the app was pointed at, now answering with this latest and forced-below version (the app is 1.0). */
    static WupServer publish(WupServer backend, String latest, String forcedBelow) throws Exception {
        // The port is read before stop, so the new server binds the same port the app was given at
        // launch.
        int port = backend.getPort();
        backend.stop();
        return new WupServer(port, latest, forcedBelow, Collections.<String>emptyList());
    }

    /** Menu key on the home screen, Settings, then its "Check for updates" item; returns the answer's dialog. */
    static Dialog checkForUpdates(ActivityController<MainActivity> main) throws Exception {
        // The dialog showing before the check is remembered, so the wait cannot take a dialog left
        // over from an earlier check as the answer.
        Dialog before = latestShowing();
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(1000);
        // The menu item is found by its Integer tag 3. Integer.valueOf(3).equals treats a null tag
        // as no match instead of throwing.
        find(main.get().getWindow().getDecorView(), v -> v instanceof QubeBrowserMenuItem && Integer.valueOf(3).equals(v.getTag())).performClick();
        AppDriver.idle(600);
        // After 600 ms of idling, the newest showing dialog is taken to be the settings dialog
        // opened by that click.
        Dialog settings = latestShowing();
        String title = settings.getContext().getString(R.string.setting_title_update);
        ListView groups = (ListView) find(settings.getWindow().getDecorView(), v -> v instanceof ListView);
        // The list needs a measure and layout pass before it creates its row views; without it,
        // find has no children to search.
        layout(groups);
        // The row is matched against the setting_title_update string from the dialog's resources,
        // so the text does not depend on a hard-coded locale.
        View item = find(groups, v -> v instanceof TextView && title.equals(((TextView) v).getText().toString()));
        Thread.sleep(500); // the settings take no click within 500 ms of the last
        // The matched TextView sits inside a row, so its parent is the list's direct child. The
        // index of that child is passed as the clicked position.
        groups.performItemClick((View) item.getParent(), groups.indexOfChild((View) item.getParent()), 0);
        // An answer is a dialog other than the one from before and other than settings, and it has
        // an OK button. Each of the four answers has one.
        idleUntil("answer", () -> latestShowing() != null && latestShowing() != before && latestShowing() != settings
                && latestShowing().findViewById(R.id.okbut) != null);
        return latestShowing();
    }

    /**
     * The view at id is cast to TextView; an id missing from the dialog fails here with a
     * NullPointerException.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsAndOffersInstall() throws Exception {
        File dir = new File(DownloadTest.mountStorage(1L << 30), "Download");
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // This is republished after launch so the app is already pointed at the port. Forced-below
        // "0" makes 2.0 an optional offer.
        WupServer backend = publish(AppDriver.backend(), "2.0", "0");

        Dialog offer = checkForUpdates(main);
        assertEquals("Version 2.0 is available.", text(offer, R.id.message));
        assertEquals(offer.getContext().getString(R.string.download_now), text(offer, R.id.okbut));
        click(offer, R.id.okbut);

        // The download manager fetches the APK; once there it offers to install it.
        File apk = new File(dir, "update.apk");
        // Both conditions are needed: the file must have bytes, and the newest dialog must be the
        // install prompt, recognised by its install_confirm_message view.
        idleUntil("install prompt", () -> apk.length() > 0 && latestShowing() != null && latestShowing().findViewById(R.id.install_confirm_message) != null);
        click(latestShowing(), R.id.okbut);
        // This consumes the activity intent that OK on the prompt started; it is null if none was
        // started.
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        backend.stop();
    }
}
