// Stand-in for the web engine's network callback interface (com.tencent.smtt.net.http): what the
// engine's HTTP stack asks of the host app. Members are those NetworkCallbackHolder implements.
package com.tencent.smtt.net.http;

import java.util.Map;

public interface NetworkCallback {
    int getPort();

    String getGuid();

    /** Extra request headers for the given URL, or null. */
    Map getLocationData(String url);

    /** Traffic of one finished request: bytes received and bytes sent. */
    void postDuration(long inBytes, long outBytes);

    boolean advanceListIndex();

    boolean isTrustedUrl(String url);

    /** Offered every response's headers; true when the host acted on them. */
    boolean handleLocationHeader(String url, ResponseHeaders headers);

    String getQAuth();

    String getReplyHost();

    String getQUA();
}
