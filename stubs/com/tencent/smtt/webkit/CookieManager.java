// Stand-in for the web engine's cookie store (com.tencent.smtt.webkit), handed on to Android's
// CookieManager.
package com.tencent.smtt.webkit;

import com.tencent.smtt.net.WebAddress;

public class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null)
            instance = new CookieManager();
        return instance;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }

    /** A cookie for an address that did not parse (null) is dropped. */
    public void setCookie(WebAddress uri, String value) {
        if (uri != null)
            android.webkit.CookieManager.getInstance().setCookie(uri.toString(), value);
    }

    /**
     * Android's CookieManager clears cookies asynchronously when given no callback, so some may
     * still be present right after this returns.
     */
    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
