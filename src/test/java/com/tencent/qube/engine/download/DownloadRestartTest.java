/*
 * Spans two app sessions around one held download. The outer test prepares a temporary card
 * directory and the server, then runs ExitedSession through PriorSession.run, passing the card
 * path and both URLs as system properties. ExitedSession reads those properties, starts the
 * download, waits for half of it and exits through the browser menu. The outer test then checks
 * the part left on the card and starts the app again. Both sessions share the card directory and
 * the server, so the log after the restart should hold only the resumed request.
 */
package com.tencent.qube.engine.download;

import static com.tencent.qube.engine.download.DownloadTest.content;
import static com.tencent.qube.engine.download.DownloadTest.idleUntil;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.PriorSession;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A download still running when the app went away (an earlier session, its own process, exited halfway
 * through it) comes back on the next start and resumes with a Range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class DownloadRestartTest {
    /**
     * This file is 4000 bytes and is held by the server at 2000, so the earlier session exits with
     * a partial file.
     */
    static final String NAME = "b-4000.bin";

    @Test
    public void pendingTaskResumesAfterRestart() throws Exception {
        // The card keeps the part downloaded from one session to the next.
        File card = Files.createTempDirectory("card").toFile();
        // Set before mountStorage, which reads the external storage directory both to register its
        // free space and to build the saved path.
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        File saved = new File(DownloadTest.mountStorage(1L << 30), "Download/" + NAME);
        DownloadTest.FileServer files = new DownloadTest.FileServer();
        files.holds.put(NAME, new CountDownLatch(1));
        File earlier = PriorSession.run(ExitedSession.class, "card=" + card, "page=" + files.url("page.html"), "file=" + files.url(NAME));
        long kept = saved.length();
        // The held server sent 2000 bytes at once and then trickled, so the part on the card lies
        // between half and the full 4000.
        assertTrue("half on the card: " + kept, kept >= 2000 && kept < 4000);
        files.holds.get(NAME).countDown();

        PriorSession.restore(earlier);
        // Starting the comparison from this size skips the requests made by the earlier session.
        int before = files.requests.size();
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        idleUntil("resume dialog", () -> latestShowing() != null);
        Dialog resume = latestShowing();
        assertEquals(resume.getContext().getString(R.string.resume_last_download), ((TextView) resume.findViewById(R.id.message)).getText().toString());
        resume.findViewById(R.id.okbut).performClick();

        idleUntil("resumed and done", () -> EngineManager.getInstance().getCacheStore().getAllTasks().size() == 1);
        // Exactly one request arrived after the restart, with bytes=kept-, so the task resumed
        // from disk without a fresh full fetch.
        assertEquals(Arrays.asList(NAME + " bytes=" + kept + "-"), files.requests.subList(before, files.requests.size()));
        assertArrayEquals(content(NAME), Files.readAllBytes(saved.toPath()));
        files.server.stop(0);
    }

    /** The earlier session: a link to a file on the page, its download halfway (the server slows), exit. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = { ShadowWindowSurfaceView.class, PriorSession.Killed.class })
    public static class ExitedSession {
        @Test
        public void exitHalfwayThroughDownload() throws Exception {
            // These property names match the arguments passed to PriorSession.run in the outer
            // test.
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("card")));
            File saved = new File(DownloadTest.mountStorage(1L << 30), "Download/" + NAME);
            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("page"))));
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            idleUntil("page loaded", () -> EngineManager.getInstance().getUiHelper().getCurrentFrame() != null
                    && "Files".equals(EngineManager.getInstance().getUiHelper().getCurrentFrame().getWebView().getTitle()));
            EngineManager.getInstance().getUiHelper().getCurrentFrame().getWebView().loadUrl(System.getProperty("file"));
            idleUntil("rename dialog", () -> latestShowing() != null && latestShowing().findViewById(R.id.etFilename) != null);
            DownloadTest.click(latestShowing(), R.id.okbut);
            idleUntil("halfway", () -> saved.length() >= 2000);

            // Menu item tag 7 brings up a dialog whose OK finishes the main activity, as the next
            // assertion checks.
            DownloadTest.browserMenu(7);
            DownloadTest.click(latestShowing(), R.id.okbut);
            assertTrue(main.get().isFinishing());
            // Drives the rest of the lifecycle, then idles in 50 ms steps, at most 200 times,
            // until PriorSession.killed() reports true; the loop ends without failing if it never
            // does.
            main.pause().stop().destroy();
            for (int i = 0; i < 200 && !PriorSession.killed(); i++)
                AppDriver.idle(50);
        }
    }
}
