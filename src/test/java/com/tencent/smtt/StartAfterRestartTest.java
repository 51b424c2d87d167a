/*
 * Checks a start straight into MainActivity after a restart. Values seeded in the "StatPreference"
 * preferences stand for what a previous run saved. The test expects the engine to be initialized,
 * the home page and dock to be laid out, and the first report that reaches WupServer to carry
 * those seeded counts.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import OPT.FKInfo;
import OPT.StatInfo;

import com.tencent.qube.engine.EngineManager;

import server.WupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start after a process restart: MainActivity started directly (no splash) loads the engine with
 * EngineManager.startupAsync; what the last run saved at shutdown is read back and reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class StartAfterRestartTest {
    @Test
    public void mainActivityStartsWithoutSplash() throws Exception {
        // Points WUP_SERVER at the AppDriver backend before the activity is built, because the
        // report is sent during startup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("WUP_SERVER", "http://localhost:" + AppDriver.backend().getPort() + "/").commit();
        // The last run's shutdown saved 5 pages opened and 2 clicks on dock button 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("StatPreference", 0).edit().putInt("common_9", 5).putInt("click_3", 2).commit();
        // setup() drives the activity through create, start, resume and visible, so MainActivity
        // starts directly with no splash activity before it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppDriver.idle(1000);
        assertTrue(EngineManager.getInstance().initialized);
        ViewGroup page = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.workspace)).getChildAt(0);
        // The first workspace page holds six children, the same six first-run links that StartTest
        // checks by title.
        assertEquals(6, page.getChildCount());
        assertTrue(main.get().findViewById(R.id.dockbar).isShown());
        // The report arrives asynchronously, so this polls up to 100 times 50 ms. If nothing
        // arrives, stats.get(0) below fails with an index error.
        for (int i = 0; i < 100 && WupServer.stats.isEmpty(); i++) {
            AppDriver.idle(50);
        }
        StatInfo stat = WupServer.stats.get(0);
        // common_9 = 5 comes back as the total page views, and click_3 = 2 comes back as one
        // key-info entry with key 3 and use count 2.
        assertEquals(5, stat.stTotal.iTotalPV);
        assertEquals(1, stat.eKeyInfos.size());
        assertEquals(3, ((FKInfo) stat.eKeyInfos.get(0)).ekey);
        assertEquals(2, ((FKInfo) stat.eKeyInfos.get(0)).iUse);
    }
}
