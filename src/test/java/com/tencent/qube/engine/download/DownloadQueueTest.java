/*
 * Runs three held downloads and then a fourth through the app against the local file server, to
 * check the queue's slot limit and its resume behaviour. requestsOf reads the server's request log
 * to show which downloads started and with what Range, and stateText reads a row's status from the
 * downloads screen. The steps depend on each other: the cache store's task count grows from 2 to
 * 4, and row 0 of the ongoing list is whichever task is left there.
 */
package com.tencent.qube.engine.download;

import static com.tencent.qube.engine.download.DownloadTest.browserMenu;
import static com.tencent.qube.engine.download.DownloadTest.content;
import static com.tencent.qube.engine.download.DownloadTest.idleUntil;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static com.tencent.qube.engine.download.DownloadTest.layout;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The download queue's rules: at most two downloads at once, and a paused download resumes where it stopped (Range). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class DownloadQueueTest {
    /**
     * Counts exact matches, so a request logged with a Range (the name, a space, then the header)
     * is not counted as the bare name. The lock is held while iterating because server threads add
     * to the synchronized list concurrently.
     */
    static int requestsOf(DownloadTest.FileServer files, String request) {
        int n = 0;
        synchronized (files.requests) {
            for (String r : files.requests)
                n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    static String stateText(ListView list, int row) {
        // The list is measured and laid out first, since it has no children to read until then.
        layout(list);
        return ((TextView) list.getChildAt(row).findViewById(R.id.extra_status_info)).getText().toString();
    }

    @Test
    public void twoAtOnceAndResumeByRange() throws Exception {
        File dir = new File(DownloadTest.mountStorage(1L << 30), "Download");
        DownloadTest.FileServer files = new DownloadTest.FileServer();
        String[] names = {"a-4000.bin", "b-4000.bin", "c-4000.bin"};
        for (String name : names)
            files.holds.put(name, new CountDownLatch(1));
        DownloadTest.openPage(files);
        for (String name : names)
            DownloadTest.followLink(files, name);

        // The server sends half, then slowly: a and b run, c waits for a free slot (its one request is the engine's look).
        File a = new File(dir, names[0]);
        // Half of 4000 is 2000, the point at which the held server starts trickling bytes.
        idleUntil("a and b halfway", () -> a.length() >= 2000 && new File(dir, names[1]).length() >= 2000);
        AppDriver.idle(1500);
        assertEquals(1, requestsOf(files, names[2]));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_ongoing_notify_message, 2),
                String.valueOf(Shadows.shadowOf(nm).getNotification(2).tickerText));

        browserMenu(2);
        Dialog screen = latestShowing();
        ListView ongoing = screen.findViewById(R.id.download_ongoing_list);
        layout(ongoing);
        assertEquals(3, ongoing.getChildCount());
        String going = screen.getContext().getString(R.string.download_going);
        assertEquals(going, stateText(ongoing, 0));

        // Tapping a running row pauses it; its slot goes to c.
        ongoing.performItemClick(ongoing.getChildAt(0), 0, 0);
        String paused = screen.getContext().getString(R.string.download_pause);
        assertEquals(paused, stateText(ongoing, 0));
        long kept = a.length();
        // A second request for c, after the engine's look, shows that the freed slot was handed to
        // it.
        idleUntil("c starts", () -> requestsOf(files, names[2]) == 2);
        // Counting down makes each handler's wait return true, which ends the trickle and sends
        // the rest of the body.
        for (String name : names)
            files.holds.get(name).countDown();
        // b and c finishing brings the count to 2 while a stays paused.
        idleUntil("b and c done", () -> EngineManager.getInstance().getCacheStore().getAllTasks().size() == 2);
        AppDriver.idle(500);
        // Nothing reached the paused task after its cancel.
        assertEquals(kept, a.length());
        assertEquals(paused, stateText(ongoing, 0));
        assertEquals(1, ongoing.getChildCount());

        // Tapping the paused row resumes it from the bytes on disk.
        ongoing.performItemClick(ongoing.getChildAt(0), 0, 0);
        idleUntil("a done", () -> EngineManager.getInstance().getCacheStore().getAllTasks().size() == 3);
        // Exactly one request carried bytes=kept-; for example, bytes=2100- if 2100 bytes were on
        // disk at the pause.
        assertEquals(1, requestsOf(files, names[0] + " bytes=" + kept + "-"));
        for (String name : names)
            assertArrayEquals(name, content(name), Files.readAllBytes(new File(dir, name).toPath()));

        // A server that ignores the Range answers 200 with the whole file: the resumed x is written from its start.
        File x = new File(dir, "x-3000.bin");
        files.holds.put(x.getName(), new CountDownLatch(1));
        DownloadTest.followLink(files, x.getName());
        idleUntil("x halfway", () -> x.length() >= 1500);
        ongoing.performItemClick(ongoing.getChildAt(0), 0, 0);
        assertEquals(paused, stateText(ongoing, 0));
        long xKept = x.length();
        // The request is still logged with its Range, because the log is written before
        // ignoresRange is checked; only the response changes, to a 200 with the whole file.
        files.ignoresRange.add(x.getName());
        // The latch is already at zero when the resumed request arrives, so its body comes without
        // the trickle.
        files.holds.get(x.getName()).countDown();
        ongoing.performItemClick(ongoing.getChildAt(0), 0, 0);
        idleUntil("x done", () -> EngineManager.getInstance().getCacheStore().getAllTasks().size() == 4);
        assertEquals(1, requestsOf(files, x.getName() + " bytes=" + xKept + "-"));
        // Equal content proves that the 200 body replaced the kept part rather than being appended
        // after it.
        assertArrayEquals(content(x.getName()), Files.readAllBytes(x.toPath()));

        // Delete all, with the files, from the screen's control menu.
        screen.findViewById(R.id.download_control).performClick();
        AppDriver.idle(300);
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // This menu entry brings up the delete confirmation, where download_delete_msg is clicked
        // so that the files are removed along with the tasks.
        menu.getContentView().findViewById(R.id.download_menu_msg).performClick();
        AppDriver.idle(300);
        Dialog confirm = latestShowing();
        confirm.findViewById(R.id.download_delete_msg).performClick();
        confirm.findViewById(R.id.okbut).performClick();
        AppDriver.idle(500);
        for (String name : names)
            assertFalse(name, new File(dir, name).exists());
        assertEquals(0, EngineManager.getInstance().getCacheStore().getAllTasks().size());
        assertTrue(screen.findViewById(R.id.no_download_sign).isShown());
        files.server.stop(0);
    }
}
