/*
 * Runs voice search end to end under Robolectric. A fake microphone feeds synthesised speech to
 * the recorder, a local voice server keeps a list of what it recognised, and a local HTTP server
 * records each results-page request. The test steps the main looper in time with the real clock so
 * that the dialog's timers keep pace with the recorder thread and both servers. The static helpers
 * are shared with the error-path test in this package.
 */
package com.tencent.qube.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.VoiceServer;

/** Voice search: the home screen's Voice item -> dialog 6 records speech -> voice server stand-in -> the words are searched. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class VoiceSearchTest {
    /**
     * The HTTP server's handler thread writes this list while the test thread reads it, so it uses
     * a thread-safe list.
     */
    private final List<String> searched = new CopyOnWriteArrayList<String>();

    /** The search's results page on this machine; the address of each request goes to searched. */
    static HttpServer resultsPages(List<String> searched) throws IOException {
        HttpServer pages = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        pages.createContext("/", exchange -> {
            // Only the path and query are recorded, giving entries such as
            // /search.html?q=hello+world.
            searched.add(exchange.getRequestURI().toString());
            byte[] body = "<html><head><title>Results</title></head><body>results</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pages.start();
        return pages;
    }

    @Test
    public void spokenWordsAreSearched() throws Exception {
        VoiceServer voice = new VoiceServer(0);
        HttpServer pages = resultsPages(searched);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("VOICE_SERVER", "http://localhost:" + voice.getPort() + "/client").commit();
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        String search = "http://localhost:" + pages.getAddress().getPort() + "/search.html?q=";
        // The search address is a prefix, and the recognised words are appended as its q value.
        main.get().getSharedPreferences("com.tencent.mtt.engine.k.a", 0).edit().putString("key_searchurl", search).commit();

        // The microphone hears a short pause, "hello world", then silence, as fast as a real one gives it.
        ShadowAudioRecord.setSource(new Microphone(speech("hello world")));
        voiceItem(main).performClick();
        VoiceRecognitionDialog dialog = (VoiceRecognitionDialog) EngineManager.getInstance().getUiHelper().getWindow(6);
        assertTrue(dialog.isShowing());
        // Waits until the dialog closes itself after recognition, with the looper following real
        // time.
        inRealTime(() -> !dialog.isShowing());
        assertEquals("[hello world]", voice.recognised.toString());
        assertTrue(!dialog.isShowing());
        AppDriver.idle(100);
        BrowserWindow window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        assertTrue(window != null && window.isShowing());
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        // Up to 100 rounds of 50 ms give the results page about 5 s to be requested.
        for (int i = 0; i < 100 && searched.isEmpty(); i++) {
            AppDriver.idle(50);
        }
        // The space between the words is sent as a plus, as form encoding writes it.
        assertEquals(search + "hello+world", window.adjustWindow().getWebView().getUrl());
        assertEquals("[/search.html?q=hello+world]", searched.toString());

        // Speech with no pause, back at home: the dialog's 30 s recording timeout (its clock run ten
        // times fast) ends it, and the words are searched.
        AppDriver.backUntilHome(window);
        // Eight repeats with no gap give speech that has no pause to end the recording.
        ShadowAudioRecord.setSource(new Microphone(speech("hello world ".repeat(8))));
        voiceItem(main).performClick();
        // Each round sleeps 50 ms and moves the looper on by 500 ms, so 30 s of dialog time pass
        // in about 3 s of real time. The 200 rounds cap the wait at about 10 s of real time.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 200 && dialog.state != VoiceRecognitionDialog.STATE_RECOGNIZING; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        inRealTime(() -> !dialog.isShowing());
        assertEquals(2, voice.recognised.size());
        window = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        AppDriver.createSurfaces(window.getWindow().getDecorView());
        for (int i = 0; i < 100 && searched.size() < 2; i++) {
            AppDriver.idle(50);
        }
        assertTrue(searched.toString(), searched.size() == 2 && searched.get(1).startsWith("/search.html?q=hello"));
        voice.stop();
        pages.stop(0);
    }

    /**
     * Scans the children of the workspace's first page for the one whose app-name label reads the
     * audio_input string, and fails the test if no child matches.
     */
    static View voiceItem(ActivityController<MainActivity> main) {
        ViewGroup page = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.workspace)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            TextView name = page.getChildAt(i).findViewById(R.id.tv_app_name);
            if (main.get().getString(R.string.audio_input).equals(name.getText().toString())) {
                return page.getChildAt(i);
            }
        }
        throw new AssertionError("no voice item on the home screen");
    }

    /**
     * Runs the main looper in step with real time until done (20 s at most): the dialog's timeouts
     * and its 10 s recognising animation run on the looper's clock, which must not run ahead of
     * the recorder and the server.
     */
    static void inRealTime(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The choreographer stays paused while the looper is stepped, and it is resumed on exit
        // whether or not done became true. 400 rounds of 50 ms give the 20 s limit.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowChoreographer.setPaused(false);
    }

    /** 8 kHz 16-bit mono speech made by espeak-ng (American voice, slow: the recogniser's model is en-us; resampled by sox) after 300 ms of silence. */
    static short[] speech(String words) throws Exception {
        // Temporary files for the synthesised audio, deleted in the finally block even when a tool
        // fails.
        File wav = File.createTempFile("speech", ".wav");
        File raw = File.createTempFile("speech", ".raw");
        try {
            run("espeak-ng", "-v", "en-us", "-s", "130", "-w", wav.getPath(), words);
            // Resamples to 8000 Hz, one channel, 16-bit signed little-endian raw samples, which is
            // the format Microphone replays.
            run("sox", wav.getPath(), "-r", "8000", "-c", "1", "-b", "16", "-e", "signed-integer", "-L", "-t", "raw", raw.getPath());
            ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(raw.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            // The 2400 leading zero samples are 300 ms of silence at 8000 Hz. Each sample takes
            // two bytes of the raw file, so a 16000-byte file adds 8000 samples.
            short[] samples = new short[2400 + bytes.capacity() / 2];
            bytes.asShortBuffer().get(samples, 2400, bytes.capacity() / 2);
            return samples;
        } finally {
            wav.delete();
            raw.delete();
        }
    }

    /**
     * Merges stderr into stdout and reads all of it before waitFor, so the child cannot block on a
     * full pipe. A nonzero exit fails with the tool's output as the message.
     */
    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
    }

    /** Gives the samples, then silence, at 8000 samples a second as a blocking read does. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final short[] samples;
        private int position;

        Microphone(short[] samples) {
            this.samples = samples;
        }

        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            // Once the samples run out, every slot gets 0, so silence follows without end.
            for (int i = 0; i < sizeInShorts; i++, position++) {
                audioData[offsetInShorts + i] = position < samples.length ? samples[position] : 0;
            }
            try {
                // At 8000 samples a second, n samples take n/8 ms; for example, a read of 1600
                // samples sleeps 200 ms.
                Thread.sleep(sizeInShorts / 8);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return sizeInShorts;
        }
    }
}
