package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Exit, and the shutdown: back on home (toast, confirm within 3 s), back with a web window open, exit with the clear-history box. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class ExitTest {
    @Test
    public void backAsksToExitAndExitSavesState() throws Exception {
        HttpServer server = OpenPageTest.serve();
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = main.get();
        // The text both back presses on home must toast.
        String again = activity.getString(R.string.click_again_to_exit);

        // No web window: the first back only tells how to exit, and so does one after more than 3 s (the app times it by the wall clock).
        back(activity);
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A real sleep, because idling does not move the wall clock the app compares against.
        Thread.sleep(3000);
        // Without the reset, the assertion below could match the earlier toast.
        ShadowToast.reset();
        back(activity);
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A second back within 3 s asks; cancel keeps the app.
        back(activity);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing() && confirm.findViewById(R.id.clear_history) != null);
        confirm.findViewById(R.id.cancelbut).performClick();
        AppDriver.idle(100);
        assertFalse(confirm.isShowing() || activity.isFinishing());

        // A web window open, then back to home: back asks at once.
        EngineManager.getInstance().getUiHelper().loadUrl(OpenPageTest.base(server) + "one.html", null);
        QubeBrowserFrame frame = OpenPageTest.shownFrame();
        // Two backs in the page take it to home while its window stays open, so the frame count
        // stays 1.
        OpenFromHomeTest.back(frame);
        OpenFromHomeTest.back(frame);
        assertEquals(1, EngineManager.getInstance().getUiHelper().getFrameCount());
        ShadowToast.reset();
        back(activity);
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // With a web window open, back skips the toast and asks at once.
        assertEquals(0, ShadowToast.shownToastCount());

        // OK with the box ticked: history is cleared, the activity ends and the shutdown saves the stats.
        ((CheckBox) confirm.findViewById(R.id.clear_history)).setChecked(true);
        confirm.findViewById(R.id.okbut).performClick();
        // After the clear, every history group is empty.
        for (Object group : ((Map) EngineManager.getInstance().getHistoryManager().loadGroups()).values()) {
            assertTrue(((List) group).isEmpty());
        }
        assertTrue(activity.isFinishing());
        main.pause().stop().destroy();
        // Waits up to 100 × 50 ms = 5 s for the shutdown to kill this process; the stats are saved
        // before that.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            AppDriver.idle(50);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        SharedPreferences stats = activity.getSharedPreferences("StatPreference", 0);
        // On failure the message shows every stored stat.
        assertTrue(stats.getAll().toString(), stats.getInt("common_9", 0) >= 1);
        server.stop(0);
    }

    /**
     * Sends both halves of the key press, then idles 100 ms so the app's handlers run.
     */
    static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle(100);
    }
}
