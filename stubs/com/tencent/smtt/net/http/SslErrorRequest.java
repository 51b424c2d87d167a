// Stand-in for the web engine's pending SSL error (com.tencent.smtt.net.http): the request that
// failed its certificate check, to be proceeded (certificate accepted) or cancelled.
package com.tencent.smtt.net.http;

public class SslErrorRequest {
    private final HttpRequest request;
    private final String description;

    SslErrorRequest(HttpRequest request, String description) {
        this.request = request;
        this.description = description;
    }

    public void proceed() {
        request.proceedUntrusted();
    }

    public void cancel() {
        request.failSsl(description);
    }
}
