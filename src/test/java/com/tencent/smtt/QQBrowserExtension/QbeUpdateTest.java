/*
 * Checks that an update offered at start replaces the preinstalled extension. A signed package
 * with new search page content is served locally. The backend field of AppDriver is replaced
 * through reflection, and the network is made to look like connected Wi-Fi. Both happen before the
 * launch, because the app reads them when it starts. The test then waits for the new version, and
 * opening the search page shows the new title, which proves the installed files changed.
 */
package com.tencent.smtt.QQBrowserExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.WupServer;

/** The extensions' update check: at start on Wi-Fi the backend offers a newer preinstalled extension; it is fetched and installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class QbeUpdateTest {
    @Test
    public void backendOfferUpdatesPreinstalledExtension() throws Exception {
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("manifest.json", "{\"name\":\"soso\",\"app\":{\"launch\":{\"local_path\":\"search.html\"}}}");
        files.put("search.html", "<html><head><title>Search 2</title></head><body>search</body></html>");
        Map<String, byte[]> served = new LinkedHashMap<String, byte[]>();
        served.put("/soso2.qbe", ExtensionTest.qbe(files, true));
        HttpServer server = ExtensionTest.serve(served);
        String url = "http://localhost:" + server.getAddress().getPort() + "/soso2.qbe";
        // The backend stand-in offers version 1.0.0 of the preinstalled extension at that address.
        Field backend = AppDriver.class.getDeclaredField("backend");
        backend.setAccessible(true);
        // Each offer is a string of the form "id:version:url". Here it points the preinstalled id
        // at the local package.
        backend.set(null, new WupServer(0, "1.0", "0", Arrays.asList("9245:1.0.0:" + url)));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the app see an active Wi-Fi connection.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // Polls up to 100 × 100 ms. The helper returns null while the record is missing, so
        // polling before the install is safe.
        for (int i = 0; i < 100 && !"1.0.0".equals(version("9245")); i++) {
            AppDriver.idle(100);
        }
        assertEquals("1.0.0", version("9245"));
        // The update keeps the extension marked as preinstalled.
        assertTrue(QbeCore.getInstance().getQbe("9245").isPreInstalled());

        main.get().onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        QubeBrowserFrame frame = ExtensionTest.shownFrame();
        // The new title comes from the updated search.html, so the page is being served from the
        // new files.
        assertEquals("Search 2", frame.getWebView().getTitle());
        server.stop(0);
    }

    /**
     * Returns null when no extension has that id.
     */
    static String version(String id) {
        QbeBase qbe = QbeCore.getInstance().getQbe(id);
        return qbe == null ? null : qbe.getVersion();
    }
}
