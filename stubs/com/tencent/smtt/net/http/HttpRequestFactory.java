// Stand-in for the web engine's HTTP request queue (com.tencent.smtt.net.http): creates requests
// that run on this factory's own worker threads over HttpURLConnection.
package com.tencent.smtt.net.http;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpRequestFactory {
    private static NetworkCallback networkCallback;

    final ExecutorService executor;
    /** Whether the requests follow redirects themselves or hand 3xx answers to their listener. */
    final boolean followRedirects;

    public HttpRequestFactory(Context context, int threads, boolean followRedirects) {
        this.followRedirects = followRedirects;
        this.executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "HttpRequest");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static void setNetworkCallback(NetworkCallback callback) {
        networkCallback = callback;
    }

    static NetworkCallback getNetworkCallback() {
        return networkCallback;
    }

    /** The proxy service, known once a network callback is installed; null before. */
    public static SmttService getSmttService() {
        NetworkCallback callback = networkCallback;
        return callback == null ? null : new SmttService(callback);
    }

    /** The request does not start until send(). */
    public HttpRequest createRequest(String url, String method, Map headers, ResponseListener listener,
            InputStream body, int bodyLength) {
        return new HttpRequest(this, url, method, headers, listener, body, bodyLength);
    }
}
