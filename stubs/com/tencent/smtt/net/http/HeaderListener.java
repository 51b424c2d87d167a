// Stand-in for the web engine's response header listener (com.tencent.smtt.net.http).
package com.tencent.smtt.net.http;

public interface HeaderListener {
    void header(String name, String value);
}
