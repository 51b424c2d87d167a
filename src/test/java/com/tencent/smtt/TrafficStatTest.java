/*
 * Runs two sessions of the app against a local HTTP page server. EarlierSession is run through
 * PriorSession with the server's base URL as the "pages" property; it loads a page on wifi, clicks
 * a counted menu item and exits. The main test restores what that run left behind, starts the app,
 * and checks the first statistics report. It then loads a page on a mobile APN, compares the
 * settings' traffic meter with TrafficStatManager's counters, and clears them. Static helpers fake
 * a network change, press the browser menu, and find a laid-out list in a dialog.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.stat.TrafficStatManager;
import com.tencent.qube.view.QubeBrowserMenuItem;
import com.tencent.smtt.util.SizeFormatter;

import OPT.FKInfo;
import OPT.StatInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.WupServer;

/**
 * The bytes of the engine's HTTP traffic counted per network type; an earlier session on
 * wifi (its own process) and this one on a net APN shown by the flow meter in the settings, which
 * clears them; the earlier session's statistics reported to the backend at this start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class TrafficStatTest {
    @Test
    public void countsShowsClearsAndReports() throws Exception {
        // The server binds an ephemeral port on loopback, so the base URL is built from the port
        // actually bound.
        HttpServer server = serve();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // "pages=" + base becomes the property EarlierSession reads with
            // System.getProperty("pages"). The returned File is passed straight to restore before
            // this session starts.
            File earlier = PriorSession.run(EarlierSession.class, "pages=" + base);
            PriorSession.restore(earlier);
            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
            // Waits up to 100 times 50 ms for the first report to reach WupServer; get(0) below
            // fails if none came.
            for (int i = 0; i < 100 && WupServer.stats.isEmpty(); i++)
                AppDriver.idle(50);
            StatInfo report = WupServer.stats.get(0);
            assertTrue(report.stTotal.iTotalPV >= 1);
            assertEquals(1, ((List) report.eKeyInfos).size());
            // Exactly one key-info entry is expected, key 18 used once, from the earlier session's
            // single counted click.
            assertEquals(18, ((FKInfo) ((List) report.eKeyInfos).get(0)).ekey);
            assertEquals(1, ((FKInfo) ((List) report.eKeyInfos).get(0)).iUse);

            TrafficStatManager stat = EngineManager.getInstance().getSessionState();
            // Counter index 4 is what the meter shows as wifi and index 1 as net, as the
            // assertions below map them. A saved wifi value above zero shows the earlier session's
            // bytes were read back.
            assertTrue(stat.getSavedTime(4) > 0);
            // Switches to mobile with APN "cmnet" before page b loads, so its bytes are counted
            // under index 1 rather than 4.
            connect(ConnectivityManager.TYPE_MOBILE, "cmnet");
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "b")));
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            // Gives the browser window's surface views a drawable canvas so their animations keep
            // running and the page can load.
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            // Waits up to 200 times 50 ms for page b's bytes to show under index 1, then idles 500
            // ms more before asserting.
            for (int i = 0; i < 200 && stat.getTime(1) == 0; i++)
                AppDriver.idle(50);
            AppDriver.idle(500);
            assertTrue(stat.getTime(1) > 0);

            // Settings, Traffic: previous, this session and total per type.
            menu(window, 3);
            // The helper lays the list out at 480 by 1600 first. A ListView that has not been laid
            // out has no row views, so getChildAt(3) would be null.
            ListView groups = firstList(ShadowDialog.getLatestDialog());
            assertEquals("Traffic", ((TextView) groups.getChildAt(3).findViewById(R.id.TvItemText)).getText().toString());
            groups.performItemClick(groups.getChildAt(3), 3, 0);
            AppDriver.idle(300);
            Dialog meter = ShadowDialog.getLatestDialog();
            assertEquals(SizeFormatter.formatSize(stat.getSavedTime(4)), text(meter, R.id.previous_wifi));
            assertEquals(SizeFormatter.formatSize(stat.getTime(1)), text(meter, R.id.this_net));
            assertEquals(SizeFormatter.formatSize(stat.getTime(4)), text(meter, R.id.this_wifi));
            assertEquals(SizeFormatter.formatSize(stat.getAccumulatedTime(4)), text(meter, R.id.total_wifi));
            // The test requires the accumulated wifi total to be at least the saved count plus
            // this session's count.
            assertTrue(stat.getAccumulatedTime(4) >= stat.getSavedTime(4) + stat.getTime(4));
            assertEquals(SizeFormatter.formatSize(stat.getAccumulatedTime(1)), text(meter, R.id.total_net));

            // Clear: every counter back to nothing.
            View view = meter.findViewById(R.id.this_net).getRootView();
            // The root view was taken before the click, so the fields are read through it after OK
            // clears the counters.
            meter.findViewById(R.id.okbut).performClick();
            AppDriver.idle(300);
            // After clearing, all nine fields (previous, this session and total, each for wap, net
            // and wifi) must show formatSize(0).
            String none = SizeFormatter.formatSize(0);
            for (int id : new int[] { R.id.previous_wap, R.id.previous_net, R.id.previous_wifi, R.id.this_wap, R.id.this_net,
                    R.id.this_wifi, R.id.total_wap, R.id.total_net, R.id.total_wifi })
                assertEquals(none, ((TextView) view.findViewById(id)).getText().toString());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails; the 0 means no
            // wait for open exchanges.
            server.stop(0);
        }
    }

    /** The earlier session: a page on wifi, the menu's wallpaper item (a counted click), exit. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = { ShadowWindowSurfaceView.class, PriorSession.Killed.class })
    public static class EarlierSession {
        @Test
        public void browseOnWifiAndExit() throws Exception {
            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
            // Wifi is made active before the page loads, so its bytes land under index 4, which
            // the loop below waits on.
            connect(ConnectivityManager.TYPE_WIFI, null);
            // The base URL comes from the property set by the main test; page "a" is loaded in the
            // browser window.
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("pages") + "a")));
            Dialog window = EngineManager.getInstance().getUiHelper().getBrowserWindow();
            AppDriver.createSurfaces(window.getWindow().getDecorView());
            TrafficStatManager stat = EngineManager.getInstance().getSessionState();
            for (int i = 0; i < 200 && stat.getTime(4) == 0; i++)
                AppDriver.idle(50);
            AppDriver.idle(500);
            // Menu tag 6 is the counted click; Back closes the dialog it opened. Tag 7 then asks
            // to exit, and okbut confirms it.
            menu(window, 6);
            ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppDriver.idle(300);
            menu(window, 7);
            ShadowDialog.getLatestDialog().findViewById(R.id.okbut).performClick();
            // Confirming exit finishes MainActivity. The lifecycle is then driven to destroy, and
            // the loop waits up to 200 times 50 ms for PriorSession to report the process killed.
            assertTrue(main.get().isFinishing());
            main.pause().stop().destroy();
            for (int i = 0; i < 200 && !PriorSession.killed(); i++)
                AppDriver.idle(50);
        }
    }

    /**
     * Answers every path with an HTML page titled "Page <name>" whose body repeats the name 500
     * times. For "/b" the name is "b" and the body holds 500 b's, so each load carries a few
     * hundred bytes to count.
     */
    static HttpServer serve() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = ("<html><head><title>Page " + name + "</title></head><body>" + name.repeat(500) + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The exact byte length is sent, so the response has a fixed length rather than
            // chunked encoding.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response; the server keeps running until stop is
            // called.
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The active network changes and the system says so. */
    static void connect(int type, String apn) {
        // Builds a connected NetworkInfo of the given type. The apn goes into its extra info and
        // is null for wifi.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(info).setExtraInfo(apn);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the network as active and also broadcasts CONNECTIVITY_ACTION carrying it, so a
        // manager query and a receiver see the same network. The 300 ms idle lets receivers run.
        Shadows.shadowOf(manager).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        AppDriver.idle(300);
    }

    /** The menu key on the page, then the browser menu's item with this tag. */
    static void menu(Dialog page, int item) {
        // A down then an up event make one full menu press. The 1000 ms idle lets the menu appear
        // before AppDriver.menuItem looks up the item by tag.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.idle(1000);
        AppDriver.menuItem(page.getWindow().getDecorView(), item).performClick();
        AppDriver.idle(600);
    }

    /**
     * Measures and lays out the first list at a fixed 480 by 1600 so its rows exist. If the dialog
     * has no ListView, measure throws on null.
     */
    private static ListView firstList(Dialog dialog) {
        ListView list = firstList(dialog.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * A depth-first search in child order; it returns the first ListView found, or null when the
     * tree holds none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Throws if the id is missing from the dialog or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
