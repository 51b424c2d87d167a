// Stand-in for the web engine's store of Q-cookies (com.tencent.smtt.webkit), the cookies a
// response sends in its q-set-cookie headers, kept per host.
package com.tencent.smtt.webkit;

import com.tencent.smtt.net.WebAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SMTTCookieManager {
    private static SMTTCookieManager instance;

    private final Map<String, ArrayList<String>> cookies = new HashMap<String, ArrayList<String>>();

    public static synchronized SMTTCookieManager getInstance() {
        if (instance == null)
            instance = new SMTTCookieManager();
        return instance;
    }

    public synchronized void setQCookie(WebAddress uri, String value) {
        if (uri == null)
            return;
        ArrayList<String> list = cookies.get(uri.mHost);
        if (list == null)
            cookies.put(uri.mHost, list = new ArrayList<String>());
        list.add(value);
    }
}
