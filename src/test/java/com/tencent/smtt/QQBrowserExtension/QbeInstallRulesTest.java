/*
 * Checks each way a package can be refused, by serving a set of bad packages and asserting the
 * code each download-and-install reports. The static codes list is shared by the bus observer and
 * install(), which clears it before each call, so the installs must run one at a time. At the end,
 * the installed and temp directories and the record count show that no refusal left anything
 * behind.
 */
package com.tencent.smtt.QQBrowserExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.QQBrowserExtension.QbeInstallException.QbeInstallError;
import com.tencent.smtt.util.tbus.JNIBundle;
import com.tencent.smtt.util.tbus.JNIBus;
import com.tencent.smtt.util.tbus.JNIObserver;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks an extension package passes before it is installed, each refusal reported to the page and leaving nothing behind. */
@RunWith(RobolectricTestRunner.class)
public class QbeInstallRulesTest {
    /**
     * Static, so that the anonymous observer and the static helper share it. It holds the codes in
     * the order they arrive.
     */
    static final List<Integer> codes = new ArrayList<Integer>();

    /** The engine's install of a package from this machine; the code the page hears back. */
    static int install(HttpServer server, String path, String id) {
        // Cleared first, so that index 0 is this install's own code.
        codes.clear();
        QCubeClient.getInstance().downloadAndInstallQbe("http://localhost:" + server.getAddress().getPort() + path, id, "Test", "page");
        // Waits at most 100 × 100 ms. If no code arrives, get(0) throws IndexOutOfBoundsException
        // instead of returning a value.
        for (int i = 0; i < 100 && codes.isEmpty(); i++) {
            AppDriver.idle(100);
        }
        return codes.get(0);
    }

    @Test
    public void refusedPackagesInstallNothing() throws Exception {
        JNIBus.getInstance().on("wk.js.t5kit.onInstallApp", new JNIObserver() {
            public void notify(JNIBus bus, String name, Object data) {
                codes.add(((JNIBundle) data).getInteger("code"));
            }
        });
        Map<String, String> files = new LinkedHashMap<String, String>();
        files.put("manifest.json", "{\"name\":\"soso\",\"app\":{\"launch\":{\"local_path\":\"search.html\"}}}");
        files.put("search.html", "<html><head><title>Other</title></head></html>");
        byte[] signed = ExtensionTest.qbe(files, true);
        // The copy keeps the original signed package usable for the id check further down.
        byte[] altered = signed.clone();
        // Flips the low bit of the byte 30 from the end. That byte lies in the zip part, so the
        // header still parses but the signature no longer matches the content.
        altered[altered.length - 30] ^= 1;
        Map<String, String> noManifest = new LinkedHashMap<String, String>();
        noManifest.put("search.html", "<html></html>");
        Map<String, String> badManifest = new LinkedHashMap<String, String>();
        badManifest.put("manifest.json", "{\"name\":");
        Map<String, byte[]> served = new LinkedHashMap<String, byte[]>();
        served.put("/unsigned.qbe", ExtensionTest.qbe(files, false));
        served.put("/altered.qbe", altered);
        served.put("/signed.qbe", signed);
        // Raw HTML with no package header at all.
        served.put("/page.qbe", "<html></html>".getBytes("UTF-8"));
        served.put("/nomanifest.qbe", ExtensionTest.qbe(noManifest, true));
        served.put("/badmanifest.qbe", ExtensionTest.qbe(badManifest, true));
        HttpServer server = ExtensionTest.serve(served);
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // The preinstalled extension must exist before the altered package targets its id.
        for (int i = 0; i < 100 && !QbeCore.getInstance().isQbeInstalled("9245"); i++) {
            AppDriver.idle(100);
        }
        QbeRoot root = QbeCore.getInstance().getQbeRoot();

        assertEquals(QbeInstallError.VerifyFail, install(server, "/unsigned.qbe", "1001"));
        // An altered package is refused before anything of the installed one with its id is touched.
        assertEquals(QbeInstallError.VerifyFail, install(server, "/altered.qbe", "9245"));
        // The version and files of the installed extension are unchanged after the refusal.
        assertEquals("0.0.0", QbeCore.getInstance().getQbe("9245").getVersion());
        assertTrue(new File(QbeCore.getInstance().getQbe("9245").getHome(), "search.html").isFile());
        assertEquals(QbeInstallError.NoInstallerAvailable, install(server, "/page.qbe", "1002"));
        // The same package that is correctly signed, refused only because of the id it is
        // installed under.
        assertEquals(QbeInstallError.InvalidId, install(server, "/signed.qbe", "soso"));
        assertEquals(QbeInstallError.MissRequiredFile, install(server, "/nomanifest.qbe", "1003"));
        assertEquals(QbeInstallError.ManifestError, install(server, "/badmanifest.qbe", "1004"));
        // A path the server does not have, so the download itself gets a 404.
        assertEquals(-17, install(server, "/missing.qbe", "1005"));
        // Only the preinstalled extension's directory is left after all the refusals.
        assertEquals(Arrays.asList("9245"), Arrays.asList(new File(root.getQbesInstalledDirectory()).list()));
        assertEquals(0, new File(root.getTempDirectory()).list().length);
        assertEquals(1, QbeCore.getInstance().getAllQbes().size());
        server.stop(0);
    }
}
