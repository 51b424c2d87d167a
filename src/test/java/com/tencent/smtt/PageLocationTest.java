/*
 * Serves a page that checks each request for a q-ld header. Without one, it answers with the title
 * Where and a q-need header asking for cell, wifi and gps. With one, it records the header value
 * in located. The test fakes a GSM phone, one wifi scan result and an enabled GPS provider, then
 * opens the page with a VIEW intent and accepts the location prompt. It ends the wifi scan,
 * delivers a GPS fix and waits for the reload. The header is decoded as Base64, then as an outer
 * ServantRequest wrapping an inner one with DeviceData, and each device value is compared with
 * what was faked. Reopening the same host must bring no prompt but a second header. A second
 * loopback address must bring a new prompt, which is refused and yields no header.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.qq.wup.packet.ServantRequest;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.util.Base64;

import LBSAPIProtocol.Cell;
import LBSAPIProtocol.DeviceData;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A page whose response asks for the location (q-need); the prompt; cell, wifi and GPS
 * collected from the device; the page loaded again with the q-ld header, decoded here. A host once
 * allowed is not asked again; a refused one gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class PageLocationTest {
    /**
     * The server's handler adds to this list on the server's threads while the test thread polls
     * it, hence a copy-on-write list.
     */
    private final List<String> located = new CopyOnWriteArrayList<>();

    @Test
    public void pageAsksLocationAndGetsIt() throws Exception {
        // Any address of this machine: 127.0.0.1 and 127.0.0.2 are two hosts to the app.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            String location = exchange.getRequestHeaders().getFirst("q-ld");
            byte[] body = ("<html><head><title>" + (location == null ? "Where" : "Here") + "</title></head><body></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            // Only a request without q-ld is asked for a location, so the reload that carries it
            // is not asked again.
            if (location == null)
                exchange.getResponseHeaders().add("q-need", "cell,wifi,gps");
            else
                located.add(location);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/near";
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Without these grants the collector could not read phone state or the location
            // providers.
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            Shadows.shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
            // The operator string comes back split, as the assertions show: 460 as mcc and 1 as
            // mnc.
            Shadows.shadowOf(phone).setNetworkOperator("46001");
            Shadows.shadowOf(phone).setDeviceId("860000000000042");
            GsmCellLocation cell = new GsmCellLocation();
            // LAC 4321 and CID 98765 must come back unchanged in the serving cell.
            cell.setLacAndCid(4321, 98765);
            Shadows.shadowOf(phone).setCellLocation(cell);
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(true);
            ScanResult station = new ScanResult();
            station.BSSID = "00:11:22:33:44:55";
            // A single scan result; its BSSID 00:11:22:33:44:55 is expected as the long value
            // 0x001122334455.
            Shadows.shadowOf(wifi).setScanResults(Collections.singletonList(station));
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            AppDriver.createSurfaces(EngineManager.getInstance().getUiHelper().getBrowserWindow().getWindow().getDecorView());
            AlertDialog prompt = null;
            // Polls for up to 10 s until an alert dialog has been shown.
            for (int i = 0; i < 200 && prompt == null; i++) {
                AppDriver.idle(50);
                prompt = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertNotNull(prompt);
            assertEquals(app.getString(R.string.lbs_title), Shadows.shadowOf(prompt).getTitle().toString());
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppDriver.idle(300);

            // The scan ends and a fix comes in.
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // The expected value is the degrees times one million: 39.908692 becomes 39908692, and
            // the longitude likewise.
            fix.setLatitude(39.908692);
            fix.setLongitude(116.397477);
            fix.setTime(System.currentTimeMillis());
            Shadows.shadowOf(locations).simulateLocation(fix);
            // Reloaded as soon as all are in: well within the collector's 10 s timeout.
            for (int i = 0; i < 100 && located.isEmpty(); i++)
                AppDriver.idle(50);
            // Exactly one request carrying q-ld must have arrived, so the page was reloaded only
            // once.
            assertEquals(1, located.size());

            ServantRequest outer = new ServantRequest();
            outer.decode(Base64.decode(located.get(0)));
            assertEquals("ReqGetPositionApi", outer.getFuncName());
            ServantRequest inner = new ServantRequest();
            // The second argument of each get is the default value used when the key is absent.
            inner.decode((byte[]) outer.get("DeviceDataStr", new byte[0]));
            DeviceData device = (DeviceData) inner.get("DeviceData", new DeviceData());
            assertEquals("860000000000042", device.deviceId);
            // The first entry of cells is taken as the serving cell.
            Cell serving = (Cell) device.measure.cells.get(0);
            assertEquals(460, serving.mcc);
            assertEquals(1, serving.mnc);
            assertEquals(4321, serving.lac);
            assertEquals(98765, serving.cellId);
            assertEquals(39908692, device.measure.gps.latitude);
            assertEquals(116397477, device.measure.gps.longitude);
            assertEquals(Collections.singletonList(0x001122334455L), device.measure.wifiMacs);

            // The host once allowed asks no more; a host refused gets no location.
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Waits up to 400 × 50 ms, about 20 s, for the second request with a location.
            for (int i = 0; i < 400 && located.size() < 2; i++)
                AppDriver.idle(50);
            assertEquals(2, located.size());
            // The latest alert dialog is still the first prompt, so no new prompt appeared for the
            // host already allowed.
            assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
            main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("127.0.0.1", "127.0.0.2"))));
            // Waits until some dialog other than the first prompt shows, which is the prompt for
            // the second host.
            for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == prompt; i++)
                AppDriver.idle(50);
            AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(prompt, refused);
            refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // 12 s outlasts the collector's 10 s timeout, so any reload with a location would have
            // arrived by now.
            AppDriver.idle(12000);
            assertEquals(2, located.size());
        } finally {
            // Stopping the server in finally releases its port even when an assertion fails.
            server.stop(0);
        }
    }
}
