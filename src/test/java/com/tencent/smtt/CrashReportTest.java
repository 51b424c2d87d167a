/*
 * Runs CrashedSession as an earlier session that loads two pages from a local server and dies on
 * an uncaught exception, then restores its saved state and launches the app again. The test waits
 * for the restore offer and for the crash report to reach WupServer, accepts the offer, and checks
 * that both pages reopen and the saved window URLs are gone. Last, it swaps the backend for a
 * server that answers every call with -1 and checks that a newly stored crash is reported but
 * kept.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.qq.wup.packet.ServantRequest;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.db.CrashTable;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;

import OPT.CrashItem;
import OPT.CrashList;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.WupServer;

/**
 * An uncaught exception in an earlier session (its own process, ended by the crash
 * handler) with two windows open; this start offers to restore them, restores them, and reports
 * the crash to the backend once; a report that the backend refuses is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class CrashReportTest {
    @Test
    public void nextStartRestoresWindowsAndReportsCrash() throws Exception {
        // Local page server; its port forms the base of the two URLs the earlier session opens.
        HttpServer server = TrafficStatTest.serve();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The base reaches CrashedSession as the system property pages, which it reads back
            // with System.getProperty.
            File earlier = PriorSession.run(CrashedSession.class, "pages=" + base);
            PriorSession.restore(earlier);
            AppDriver.launch(new Intent(Intent.ACTION_MAIN));

            // The newest dialog must be the restore offer, recognised by its message text.
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.resume_last_crash_wnd),
                    ((TextView) offer.findViewById(R.id.message)).getText().toString());
            // Polls up to 100 times with 50 ms idles, about 5 s, until the backend holds a crash
            // and the local crash table is empty.
            for (int i = 0; i < 100 && (WupServer.crashes.isEmpty() || CrashTable.getCrashes() != null); i++)
                AppDriver.idle(50);
            assertEquals(1, WupServer.crashes.size());
            // The first item of the first reported list carries the exception class and message
            // thrown in CrashedSession.
            CrashItem crash = (CrashItem) ((CrashList) WupServer.crashes.get(0)).lists.get(0);
            assertEquals(IllegalStateException.class.getName(), crash.exType);
            assertTrue(crash.exDetail.contains("crash made by the test"));
            // Reported once: the backend's answer clears the stored crashes.
            assertNull(CrashTable.getCrashes());

            offer.findViewById(R.id.okbut).performClick();
            AppDriver.idle(500);
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            // The restored window's surfaces are created by hand so its pages can load under the
            // test.
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            AppDriver.idle(3000);
            Set<String> urls = new HashSet<>();
            for (Object frame : EngineManager.getInstance().getUiHelper().getFrames().values())
                urls.add(((QubeBrowserFrame) frame).getWebView().getUrl());
            // Comparing sets ignores the order in which frames are held.
            assertEquals(Set.of(base + "a", base + "b"), urls);
            // Accepting the offer empties the preferences that held the crashed windows' URLs.
            assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("CrashWindowsUrl", 0).getAll().isEmpty());

            // A report that the backend refuses (a non-zero result) stays stored for the next start.
            int port = AppDriver.backend().getPort();
            AppDriver.backend().stop();
            HttpServer refusing = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            List<String> calls = Collections.synchronizedList(new ArrayList<String>());
            // Records each called function name and answers every call with a single -1 under an
            // empty key.
            refusing.createContext("/", exchange -> {
                ServantRequest request = new ServantRequest();
                request.decode(exchange.getRequestBody().readAllBytes());
                calls.add(request.getFuncName());
                ServantRequest reply = new ServantRequest();
                reply.put("", Integer.valueOf(-1));
                byte[] out = reply.encode();
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            });
            refusing.start();
            try {
                // One more stored crash for checkLastCrash to report.
                CrashTable.insertCrash("2026-12-18 10:00:00", "java.lang.IllegalStateException", "refused");
                EngineManager.getInstance().getPluginManager().checkLastCrash();
                // Waits for a reportCrash call, then idles 500 ms more so the -1 answer is handled
                // before the table is checked.
                for (int i = 0; i < 100 && !calls.contains("reportCrash"); i++)
                    AppDriver.idle(50);
                AppDriver.idle(500);
                assertTrue(calls.contains("reportCrash"));
                // The refused report leaves exactly the one stored crash.
                assertEquals(1, CrashTable.getCrashes().size());
            } finally {
                refusing.stop(0);
            }
        } finally {
            server.stop(0);
        }
    }

    /** The earlier session: two windows, then an exception no one catches. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = { ShadowWindowSurfaceView.class, PriorSession.Killed.class })
    public static class CrashedSession {
        @Test
        public void crashWithTwoWindows() throws Exception {
            String base = System.getProperty("pages");
            // The first view intent opens page a; its window needs surfaces before pages load.
            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a")));
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            AppDriver.idle(3000);
            // A second view intent on the running activity opens page b, giving the two frames
            // checked below.
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "b")));
            AppDriver.idle(3000);
            assertEquals(2, EngineManager.getInstance().getUiHelper().getFrameCount());
            // Thrown on a new thread so that it escapes the test and reaches the uncaught
            // exception handler.
            new Thread(() -> {
                throw new IllegalStateException("crash made by the test");
            }).start();
            // The crash handler ends this process.
            AppDriver.idle(20000);
        }
    }
}
