// Stand-in for the web engine's parsed HTTP response headers (com.tencent.smtt.net.http).
package com.tencent.smtt.net.http;

import org.apache.http.util.CharArrayBuffer;

import java.util.ArrayList;

public class ResponseHeaders {
    private final ArrayList<String[]> headers = new ArrayList<String[]>();
    private final ArrayList<HeaderListener> listeners = new ArrayList<HeaderListener>();

    public ResponseHeaders() {
    }

    /** Parses one "Name: value" line. */
    public void parseHeader(CharArrayBuffer buffer) {
        int colon = buffer.indexOf(':');
        if (colon <= 0)
            return;
        addHeader(buffer.substringTrimmed(0, colon), buffer.substringTrimmed(colon + 1, buffer.length()));
    }

    void addHeader(String name, String value) {
        headers.add(new String[] { name, value });
        for (HeaderListener listener : listeners)
            listener.header(name, value);
    }

    /** The listener also hears every header parsed before it was added. */
    public void addHeaderListener(HeaderListener listener) {
        listeners.add(listener);
        for (String[] header : new ArrayList<String[]>(headers))
            listener.header(header[0], header[1]);
    }

    /** The last value of the header, matched without case, or null. */
    public String getHeader(String name) {
        String value = null;
        for (String[] header : headers)
            if (header[0].equalsIgnoreCase(name))
                value = header[1];
        return value;
    }

    private ArrayList<String> getHeaders(String name) {
        ArrayList<String> values = new ArrayList<String>();
        for (String[] header : headers)
            if (header[0].equalsIgnoreCase(name))
                values.add(header[1]);
        return values;
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String getContentDisposition() {
        return getHeader("Content-Disposition");
    }

    /** -1 when the length is absent or unreadable. */
    public long getContentLength() {
        String value = getHeader("Content-Length");
        try {
            return value == null ? -1L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** Payload type of a WUP proxy response. */
    public String getWupHeader() {
        return getHeader("q-proxy-type");
    }

    public ArrayList getSetCookies() {
        return getHeaders("Set-Cookie");
    }

    public ArrayList getQCookies() {
        return getHeaders("q-set-cookie");
    }
}
