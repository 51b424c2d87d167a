package com.tencent.qube.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import server.VoiceServer;

/** Job 16's error paths: silence only gives the no-speech hint; no voice server gives the network error. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchErrorsTest {
    @Test
    public void silenceAndNoServerShowTheirHints() throws Exception {
        VoiceServer voice = new VoiceServer(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("VOICE_SERVER", "http://localhost:" + voice.getPort() + "/client").commit();
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        VoiceRecognitionDialog dialog = (VoiceRecognitionDialog) EngineManager.getInstance().getUiHelper().getWindow(6);

        // Nothing but silence: after the front end's wait for speech, the hint, and nothing is sent for recognition.
        ShadowAudioRecord.setSource(new VoiceSearchTest.Microphone(new short[0]));
        VoiceSearchTest.voiceItem(main).performClick();
        VoiceSearchTest.inRealTime(() -> dialog.findViewById(R.id.record_hint) != null);
        assertEquals(main.get().getString(R.string.no_vedin_input), ((TextView) dialog.findViewById(R.id.record_hint)).getText().toString());
        AppDriver.idle(500);
        assertTrue(voice.recognised.isEmpty());
        dialog.findViewById(R.id.record_hint_cancel).performClick();
        AppDriver.idle(100);
        assertTrue(!dialog.isShowing());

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
        assertTrue(EngineManager.getInstance().getUiHelper().getFrames().isEmpty());
    }
}
