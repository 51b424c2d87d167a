/*
 * Loads a page through ProxyListener from a local server that answers with an encoded
 * HttpProxyURLRsp packet, and checks that every URL listed in both urls and backupUrls is fetched
 * and its answer stored in CacheManager. The server logs each path it serves, returns the packet
 * for /page.html, a 404 for /gone.css and text naming the path for the rest. After sending the
 * request the test polls the cache, then checks the cached bodies, the absent failed entry, that
 * no request stays pending and that the server saw all five paths.
 */
package com.tencent.smtt.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MTT.HttpProxyURLRsp;

import android.content.Intent;

import com.qq.wup.packet.ServantRequest;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The proxy prefetch: the page comes back in the proxy's WUP format with the list of its
 * sub-resources; the app asks the proxy the backend named for them and puts each in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyPrefetchTest {
    /**
     * Returns the cached body as UTF-8 text, or null when nothing is cached for the URL; the
     * stream is closed after reading all its bytes.
     */
    static String cached(String url) throws Exception {
        CacheManager.CacheResult result = CacheManager.getCacheFile(url, null);
        if (result == null) {
            return null;
        }
        try (InputStream in = result.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void pageSubResourcesArePrefetchedIntoTheCache() throws Exception {
        // Synchronized because the handler adds paths on the server's thread while the test thread
        // reads the list.
        List<String> fetched = Collections.synchronizedList(new ArrayList<String>());
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + site.getAddress().getPort() + "/";
        site.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            fetched.add(path);
            if (path.equals("/page.html")) {
                // The page as the proxy hands it over: the list of what the page needs, in its WUP format.
                HttpProxyURLRsp list = new HttpProxyURLRsp();
                // Three URLs in the main list, one of them failing, and one in the backup list, so
                // both lists are shown to be fetched.
                list.urls = new ArrayList<String>(Arrays.asList(base + "style.css", base + "app.js", base + "gone.css"));
                list.backupUrls = new ArrayList<String>(Arrays.asList(base + "logo.png"));
                ServantRequest packet = new ServantRequest();
                packet.put("HttpProxyURLRsp", list);
                byte[] body = packet.encode();
                exchange.getResponseHeaders().set("q-proxy-type", "1");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (path.equals("/gone.css")) {
                // A length of -1 sends the 404 with no body, so gone.css gives the app nothing to
                // cache.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // Every other path answers content of followed by the path, for example content of
                // /app.js, which is what the cache checks expect.
                byte[] body = ("content of " + path).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/plain");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        site.start();
        // The listener below is created with the context EngineManager holds after this launch.
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));

        // The engine's request for the page, as its loader makes it.
        ProxyListener page = ProxyListener.getRequestListener(EngineManager.getInstance().getContext(), "GET", base + "page.html", null, null);
        page.setReferer(base + "page.html");
        page.sendRequest();
        // Polls up to 100 times with 100 ms idles, about 10 s, until all three good URLs are
        // cached; gone.css is not waited for since it never gets an entry.
        for (int i = 0; i < 100 && (cached(base + "logo.png") == null || cached(base + "style.css") == null
                || cached(base + "app.js") == null); i++) {
            AppDriver.idle(100);
        }
        assertEquals("content of /style.css", cached(base + "style.css"));
        assertEquals("content of /app.js", cached(base + "app.js"));
        assertEquals("content of /logo.png", cached(base + "logo.png"));
        assertFalse(CacheManager.containsCache(base + "gone.css"));
        // No request for style.css remains pending once its answer is cached.
        assertFalse(ProxyListener.containsRequest(base + "style.css"));
        // containsAll ignores order and repeats; /logo.png in the log shows the backup list was
        // fetched too.
        assertTrue(fetched.containsAll(Arrays.asList("/page.html", "/style.css", "/app.js", "/gone.css", "/logo.png")));
        site.stop(0);
    }
}
