// Stand-in for the web engine's per-view settings (com.tencent.smtt.webkit). The stand-in loads
// pages with the user agent and language set here; the rest is kept as set.
package com.tencent.smtt.webkit;

import android.os.Build;

import java.util.Locale;

public class WebSettings {
    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    /** The user agent most recently set on any view, for requests made outside a view. */
    private static String currentUserAgent;

    private String userAgent = getDefaultUserAgent();
    private boolean javaScriptEnabled;
    private boolean javaScriptCanOpenWindowsAutomatically;
    private boolean allowFileAccess = true;
    private boolean loadWithOverviewMode;
    private boolean appCacheEnabled;
    private boolean databaseEnabled;
    private boolean domStorageEnabled;
    private boolean geolocationEnabled;
    private long appCacheMaxSize;
    private String appCachePath;
    private String databasePath;
    private String geolocationDatabasePath;
    private int pageCacheCapacity;
    private PluginState pluginState = PluginState.OFF;
    private boolean loadsImagesAutomatically = true;
    private boolean savePassword = true;
    private boolean builtInZoomControls = true;
    private boolean preFetch;
    private float userScale = 1.0f;

    private static String getDefaultUserAgent() {
        Locale locale = Locale.getDefault();
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                + locale.getLanguage().toLowerCase(Locale.ROOT) + "-" + locale.getCountry().toLowerCase(Locale.ROOT)
                + "; " + Build.MODEL + " Build/" + Build.ID
                + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }

    public static synchronized String getUserAgent() {
        return currentUserAgent != null ? currentUserAgent : getDefaultUserAgent();
    }

    /** For example "zh-CN, en-US". */
    public static String getAcceptLanguageString() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + (locale.getCountry().length() > 0 ? "-" + locale.getCountry() : "");
        return "en-US".equals(language) ? language : language + ", en-US";
    }

    public synchronized String getUserAgentString() {
        return userAgent;
    }

    /** Null brings back the default. */
    public synchronized void setUserAgentString(String ua) {
        userAgent = ua != null ? ua : getDefaultUserAgent();
        synchronized (WebSettings.class) {
            currentUserAgent = userAgent;
        }
    }

    public synchronized void setJavaScriptEnabled(boolean flag) {
        javaScriptEnabled = flag;
    }

    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        javaScriptCanOpenWindowsAutomatically = flag;
    }

    public synchronized void setAllowFileAccess(boolean flag) {
        allowFileAccess = flag;
    }

    public synchronized void setLoadWithOverviewMode(boolean flag) {
        loadWithOverviewMode = flag;
    }

    public synchronized void setAppCacheEnabled(boolean flag) {
        appCacheEnabled = flag;
    }

    public synchronized void setDatabaseEnabled(boolean flag) {
        databaseEnabled = flag;
    }

    public synchronized void setDomStorageEnabled(boolean flag) {
        domStorageEnabled = flag;
    }

    public synchronized void setGeolocationEnabled(boolean flag) {
        geolocationEnabled = flag;
    }

    public synchronized void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public synchronized void setAppCachePath(String path) {
        appCachePath = path;
    }

    public synchronized void setDatabasePath(String path) {
        databasePath = path;
    }

    public synchronized void setGeolocationDatabasePath(String path) {
        geolocationDatabasePath = path;
    }

    public synchronized void setPageCacheCapacity(int size) {
        pageCacheCapacity = size;
    }

    public synchronized void setPluginState(PluginState state) {
        pluginState = state;
    }

    public synchronized void setLoadsImagesAutomatically(boolean flag) {
        loadsImagesAutomatically = flag;
    }

    public synchronized void setSavePassword(boolean flag) {
        savePassword = flag;
    }

    public synchronized void setBuiltInZoomControls(boolean flag) {
        builtInZoomControls = flag;
    }

    public synchronized void setPreFectch(boolean flag) {
        preFetch = flag;
    }

    public synchronized void setUserScale(float scale) {
        userScale = scale;
    }
}
