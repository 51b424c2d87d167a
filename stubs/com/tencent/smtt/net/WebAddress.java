// Stand-in for the web engine's URL parser (com.tencent.smtt.net): splits an address into scheme,
// host, port and path, taking http and the scheme's port when they are left out.
package com.tencent.smtt.net;

import android.net.ParseException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebAddress {
    private static final Pattern ADDRESS = Pattern.compile(
            "^(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?(?:[^@/?#]*@)?(\\[[^\\]]*\\]|[^:/?#]*)(?::(\\d*))?(.*)$");

    public String mScheme;
    public String mHost;
    public int mPort;
    public String mPath;

    public WebAddress(String address) throws ParseException {
        if (address == null)
            throw new NullPointerException();
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.matches() || m.group(2).length() == 0)
            throw new ParseException("Bad address: " + address);
        mScheme = m.group(1) == null ? "http" : m.group(1).toLowerCase(Locale.ROOT);
        mHost = m.group(2).toLowerCase(Locale.ROOT);
        mPort = -1;
        if (m.group(3) != null && m.group(3).length() > 0) {
            try {
                mPort = Integer.parseInt(m.group(3));
            } catch (NumberFormatException e) {
                throw new ParseException("Bad port: " + address);
            }
        }
        if (mPort == -1)
            mPort = "https".equals(mScheme) ? 443 : 80;
        mPath = m.group(4).length() == 0 ? "/" : m.group(4);
        if (mPath.charAt(0) != '/')
            mPath = "/" + mPath;
    }

    @Override
    public String toString() {
        boolean defaultPort = ("https".equals(mScheme) && mPort == 443) || ("http".equals(mScheme) && mPort == 80);
        return mScheme + "://" + mHost + (defaultPort ? "" : ":" + mPort) + mPath;
    }
}
