// Stand-in for the web engine's SSL error handler (com.tencent.smtt.webkit): proceed accepts the
// certificate and the load goes on; cancel fails the load.
package com.tencent.smtt.webkit;

import com.tencent.smtt.net.http.SslErrorRequest;

public class SslErrorHandler {
    private final SslErrorRequest request;

    SslErrorHandler(SslErrorRequest request) {
        this.request = request;
    }

    public void proceed() {
        request.proceed();
    }

    public void cancel() {
        request.cancel();
    }
}
