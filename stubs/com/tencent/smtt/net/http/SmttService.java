// Stand-in for the web engine's proxy service description (com.tencent.smtt.net.http): the
// proxy's host and port, as the installed NetworkCallback reports them.
package com.tencent.smtt.net.http;

public class SmttService {
    private final NetworkCallback callback;

    SmttService(NetworkCallback callback) {
        this.callback = callback;
    }

    public String getProxyHost() {
        return callback.getReplyHost();
    }

    /** Read after getProxyHost, which sets the address the port belongs to. */
    public int getProxyPort() {
        return callback.getPort();
    }
}
