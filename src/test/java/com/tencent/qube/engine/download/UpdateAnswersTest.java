package com.tencent.qube.engine.download;

import static com.tencent.qube.engine.download.DownloadTest.click;
import static com.tencent.qube.engine.download.DownloadTest.idleUntil;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static com.tencent.qube.engine.download.UpdateCheckTest.checkForUpdates;
import static com.tencent.qube.engine.download.UpdateCheckTest.publish;
import static com.tencent.qube.engine.download.UpdateCheckTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.WupServer;

/** The update check's answers: already the latest, no answer (retry), an optional update, a forced update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class UpdateAnswersTest {
    @Test
    public void latestFailedOptionalForced() throws Exception {
        // 1L << 30 mounts 1,073,741,824 bytes of storage. apk is the file the declined update must
        // not create and the forced download must hand to the installer.
        File apk = new File(DownloadTest.mountStorage(1L << 30), "Download/update.apk");
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        Context context = main.get();

        // The app is 1.0, the backend's latest.
        Dialog answer = checkForUpdates(main);
        assertEquals(context.getString(R.string.recent_version), text(answer, R.id.message));
        click(answer, R.id.okbut);

        // The backend does not answer: the check failed, with Retry; meanwhile 2.0 is out.
        WupServer backend = AppDriver.backend();
        // With the backend stopped, the next check gets no answer. publish later reads this
        // server's port, so it must still be the same object.
        backend.stop();
        answer = checkForUpdates(main);
        assertEquals(context.getString(R.string.update_check_faild), text(answer, R.id.message));
        assertEquals(context.getString(R.string.retry), text(answer, R.id.okbut));
        // The backend is republished between the failure dialog and the Retry click, so Retry
        // reaches a server that offers 2.0. Forced-below "0" makes it optional, since 1.0 is not
        // below 0.
        backend = publish(backend, "2.0", "0");
        // This is a fixed copy for the lambda, because answer is reassigned. The wait accepts only
        // a dialog other than the failed one that has an OK button.
        Dialog failed = answer;
        click(answer, R.id.okbut);
        idleUntil("answer on retry", () -> latestShowing() != failed && latestShowing().findViewById(R.id.okbut) != null);

        // Optional: it may be declined.
        answer = latestShowing();
        assertEquals("Version 2.0 is available.", text(answer, R.id.message));
        click(answer, R.id.cancelbut);
        assertFalse(answer.isShowing());
        // One second of idling gives any download the decline might have started time to write;
        // the file still missing shows that none began.
        AppDriver.idle(1000);
        assertFalse(apk.exists());

        // Forced (1.0 is below 1.5): no way back, only download or quit; the download ends in the installer.
        backend = publish(backend, "2.0", "1.5");
        // The forced-below version is now 1.5, and the app's 1.0 is below it, so the answer offers
        // Quit in place of Cancel.
        answer = checkForUpdates(main);
        assertEquals("Version 2.0 is required.", text(answer, R.id.message));
        assertEquals(context.getString(R.string.quit_app), text(answer, R.id.cancelbut));
        // Back is sent as a down and an up event. The dialog still showing after idling shows that
        // Back does not dismiss a forced answer.
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle(300);
        assertTrue(answer.isShowing());
        click(answer, R.id.okbut);
        // After OK, the latest dialog is the download's progress dialog, and its hint says it
        // cannot be cancelled.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.cant_cancel), text(progress, R.id.hint));
        // The wait only peeks, so the intent stays queued for getNextStartedActivity to consume on
        // the next line.
        idleUntil("installer", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertFalse(progress.isShowing());
        backend.stop();
    }
}
