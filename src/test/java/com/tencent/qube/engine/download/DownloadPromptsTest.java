/*
 * Drives the app against a local file server to check the dialogs shown when a file link is
 * followed under different storage states. follow loads a link in the current page's web view and
 * waits for a new dialog, and message reads that dialog's text. The single test changes storage
 * between follows, so each step depends on the mount left by the step before it and on a page
 * already opened through DownloadTest.openPage.
 */
package com.tencent.qube.engine.download;

import static com.tencent.qube.engine.download.DownloadTest.click;
import static com.tencent.qube.engine.download.DownloadTest.idleUntil;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The prompts before a download: no storage, too little room, and a video link's play-or-download choice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class DownloadPromptsTest {
    /** Follows a link to a file and returns the dialog that comes up. */
    static Dialog follow(DownloadTest.FileServer files, String name) {
        assertTrue(Arrays.asList(DownloadTest.LINKS).contains(name));
        // Captured first so the wait below ignores a dialog from an earlier step that still
        // reports as showing; without it, follow could return that stale dialog at once.
        Dialog before = latestShowing();
        EngineManager.getInstance().getUiHelper().getCurrentFrame().getWebView().loadUrl(files.url(name));
        idleUntil("dialog for " + name, () -> latestShowing() != null && latestShowing() != before);
        return latestShowing();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void storageAndVideoPrompts() throws Exception {
        DownloadTest.FileServer files = new DownloadTest.FileServer();
        DownloadTest.openPage(files);

        // Robolectric's external storage starts removed, as a phone without a card.
        Dialog noCard = follow(files, "x-3000.bin");
        // Nothing is mounted yet, so even the 3000-byte file gets the missing-card message.
        assertEquals(noCard.getContext().getString(R.string.file_picker_sdcard_not_exist), message(noCard));
        click(noCard, R.id.okbut);

        // A card with 8 KB free and a 100 KB file.
        File dir = new File(DownloadTest.mountStorage(8192), "Download");
        // 100000 bytes exceed the 8192 free, so the room prompt is expected rather than the rename
        // dialog.
        Dialog noRoom = follow(files, "y-100000.bin");
        assertEquals(noRoom.getContext().getString(R.string.no_space_on_sdcard), message(noRoom));
        click(noRoom, R.id.okbut);

        // A video: play hands its link to a player; download goes on to the rename dialog.
        DownloadTest.mountStorage(1L << 30);
        Dialog chooser = follow(files, "clip-2000.mp4");
        String play = chooser.getContext().getString(R.string.video_play);
        // find walks the chooser's view tree depth-first and returns the first shown TextView
        // whose text equals the play label.
        DownloadTest.find(chooser.getWindow().getDecorView(), v -> v instanceof TextView && play.equals(((TextView) v).getText().toString())).performClick();
        Intent player = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals(files.url("clip-2000.mp4"), player.getDataString());

        chooser = follow(files, "clip-2000.mp4");
        String download = chooser.getContext().getString(R.string.video_download);
        DownloadTest.find(chooser.getWindow().getDecorView(), v -> v instanceof TextView && download.equals(((TextView) v).getText().toString())).performClick();
        AppDriver.idle(300);
        // Read after a fixed 300 ms idle rather than through follow, so the download choice must
        // bring up the rename dialog within that time.
        Dialog rename = latestShowing();
        assertEquals("clip-2000.mp4", ((TextView) rename.findViewById(R.id.etFilename)).getText().toString());
        click(rename, R.id.okbut);
        idleUntil("video downloaded", () -> new File(dir, "clip-2000.mp4").length() == 2000
                && EngineManager.getInstance().getCacheStore().getAllTasks().size() == 1);
        files.server.stop(0);
    }
}
