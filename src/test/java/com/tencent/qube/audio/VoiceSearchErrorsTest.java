package com.tencent.qube.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.VoiceServer;

/** Voice search's error paths: silence only gives the no-speech hint, and Retry then hears the words; no voice server gives the network error; BACK closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class VoiceSearchErrorsTest {
    /**
     * The results server's handler thread adds to this list while the test thread reads it.
     */
    private final List<String> searched = new CopyOnWriteArrayList<String>();

    @Test
    public void silenceAndNoServerShowTheirHints() throws Exception {
        VoiceServer voice = new VoiceServer(0);
        HttpServer pages = VoiceSearchTest.resultsPages(searched);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("VOICE_SERVER", "http://localhost:" + voice.getPort() + "/client").commit();
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        String search = "http://localhost:" + pages.getAddress().getPort() + "/search.html?q=";
        main.get().getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit().putString("key_searchurl", search).commit();
        // Fetched once and used for all three voice searches below, so the checks rely on
        // getWindow returning this same dialog each time.
        VoiceRecognitionDialog dialog = (VoiceRecognitionDialog) EngineManager.getInstance().getUiHelper().getWindow(6);

        // Nothing but silence: after the front end's wait for speech, the hint, and nothing is sent for recognition.
        ShadowAudioRecord.setSource(new VoiceSearchTest.Microphone(new short[0]));
        VoiceSearchTest.voiceItem(main).performClick();
        VoiceSearchTest.inRealTime(() -> dialog.findViewById(R.id.record_hint) != null);
        assertEquals(main.get().getString(R.string.no_vedin_input), ((TextView) dialog.findViewById(R.id.record_hint)).getText().toString());
        // Gives any late upload time to reach the voice server before checking that none was sent.
        AppDriver.idle(500);
        assertTrue(voice.recognised.isEmpty());

        // Retry, and the words are heard and searched.
        ShadowAudioRecord.setSource(new VoiceSearchTest.Microphone(VoiceSearchTest.speech("hello world")));
        dialog.findViewById(R.id.record_hint_retry).performClick();
        VoiceSearchTest.inRealTime(() -> !dialog.isShowing());
        assertEquals("[hello world]", voice.recognised.toString());
        AppDriver.idle(100);
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        // Up to 100 × 50 ms, 5 s of looper time, for the search request to reach the results
        // server.
        for (int i = 0; i < 100 && searched.isEmpty(); i++) {
            AppDriver.idle(50);
        }
        assertEquals("[/search.html?q=hello+world]", searched.toString());
        // Back until home shows (no history: the window switcher, then home).
        AppDriver.backUntilHome(window);
        assertTrue(!window.isShowing());

        // The voice server is gone: the network error, with its settings button.
        voice.stop();
        ShadowAudioRecord.setSource(new VoiceSearchTest.Microphone(VoiceSearchTest.speech("hello world")));
        VoiceSearchTest.voiceItem(main).performClick();
        VoiceSearchTest.inRealTime(() -> dialog.findViewById(R.id.record_error) != null);
        assertEquals(main.get().getString(R.string.net_error), ((TextView) dialog.findViewById(R.id.record_error)).getText().toString());
        assertTrue(dialog.findViewById(R.id.record_error_setting).isShown());
        dialog.findViewById(R.id.record_error_cancel).performClick();
        AppDriver.idle(100);
        assertTrue(!dialog.isShowing());
        // Still only the search from the retry, because the failed recognition searched nothing.
        assertEquals(1, searched.size());

        // BACK while it listens closes it, the key's up as well as its down.
        VoiceSearchTest.voiceItem(main).performClick();
        AppDriver.backUntilHome(dialog);
        assertTrue(!dialog.isShowing());
        // The voice server is already stopped, and the zero delay closes the results server at
        // once.
        pages.stop(0);
    }
}
