// Stand-in for the web engine's HTTP response listener (com.tencent.smtt.net.http). The stack
// calls it on its worker thread: status, headers, data chunks, then endData, or error.
package com.tencent.smtt.net.http;

import android.net.http.SslCertificate;

public interface ResponseListener {
    void status(int majorVersion, int minorVersion, int code, String reasonPhrase);

    void headers(ResponseHeaders headers);

    void data(byte[] data, int length);

    void endData();

    void certificate(SslCertificate certificate);

    void error(int id, String description);

    /** True when the listener takes the SSL error over and later proceeds or cancels it. */
    boolean handleSslErrorRequest(SslErrorRequest request);
}
