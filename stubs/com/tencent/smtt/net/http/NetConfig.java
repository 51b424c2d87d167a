// Stand-in for the web engine's network configuration (com.tencent.smtt.net.http).
package com.tencent.smtt.net.http;

public class NetConfig {
    /** Network access mode; 2 means CMWAP. */
    public static int mode = 0;
}
