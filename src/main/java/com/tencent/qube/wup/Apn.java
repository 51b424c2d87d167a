/*
 * Tracks the device's current connection as process-wide static state: a network type code, the
 * extra info of the last non-Wi-Fi connection, and the proxy host, port and flags.
 * updateNetworkState reads the active NetworkInfo and the system default proxy to refill those
 * fields. As a BroadcastReceiver it forwards connectivity-change broadcasts to ApnStateHandler.
 * That handler calls updateNetworkState and then notifies the WUP manager. Other classes read the
 * static fields directly, so their values are only as fresh as the last update.
 */
package com.tencent.qube.wup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;

public class Apn extends BroadcastReceiver {
    /**
     * The trimmed, lower-cased extra info of the last non-Wi-Fi network seen by
     * updateNetworkState. It is null when that network reported none.
     */
    private static String lastExtraInfo = null;
    /**
     * Starts at 4, the value updateNetworkState sets for a Wi-Fi connection, and stays there until
     * the first update.
     */
    public static int networkType = 4;
    public static String proxyHost = null;
    public static int proxyPort = 80;
    public static byte proxyFlag = 0;
    public static boolean useProxy = false;
    /**
     * A Handler created with no Looper argument binds to the Looper of the thread that builds this
     * receiver, so connectivity changes are handled on that thread.
     */
    private Handler connectivityHandler = new ApnStateHandler(this);

    /**
     * Types 1 and 2 return the raw extra-info string, which may be null. Type 4 returns "Wlan",
     * and every other value returns "N/A".
     */
    public static String getNetworkTypeName(int type) {
        switch (type) {
            case 0:
                return "N/A";
            case 1:
            case 2:
                return lastExtraInfo;
            case 3:
            default:
                return "N/A";
            case 4:
                return "Wlan";
        }
    }

    public static void updateNetworkState() {
        try {
            LogUtil.flush();
            ConnectivityManager connManager = (ConnectivityManager) EngineManager.getInstance().getContext().getSystemService("connectivity");
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            String networkInfoString = "networkInfo : " + networkInfo;
            LogUtil.flush();
            int typeId = -1;
            String extraInfo = null;
            // The type is reset to 0 before classification. If no later branch sets it, it stays
            // 0.
            networkType = 0;
            if (networkInfo != null) {
                typeId = networkInfo.getType();
                String typeName = "typeName : " + networkInfo.getTypeName();
                LogUtil.flush();
                extraInfo = networkInfo.getExtraInfo();
                if (extraInfo == null) {
                    networkType = 0;
                } else {
                    // The extra info is normalised here so that the contains() checks below match
                    // regardless of case or padding. Example: " CMWAP" becomes "cmwap".
                    extraInfo = extraInfo.trim().toLowerCase();
                }
            }
            String extraInfoString = "extraInfo : " + extraInfo;
            LogUtil.flush();
            // Type 1 is ConnectivityManager.TYPE_WIFI. Wi-Fi sets type 4 and turns the proxy off,
            // but leaves proxyHost, proxyPort and lastExtraInfo as they were.
            if (typeId == 1) {
                networkType = 4;
                useProxy = false;
            } else {
                lastExtraInfo = extraInfo;
                if (extraInfo != null) {
                    // The checks are substring matches, so an extra info such as "cmwap:gprs"
                    // still counts. Extra info that matches none of the markers keeps type 0.
                    if (extraInfo.contains("cmwap") || extraInfo.contains("uniwap") || extraInfo.contains("3gwap") || extraInfo.contains("ctwap")) {
                        networkType = 2;
                    } else if (extraInfo.contains("cmnet") || extraInfo.contains("uninet") || extraInfo.contains("3gnet") || extraInfo.contains("ctnet")) {
                        networkType = 1;
                    } else if (extraInfo.contains("#777")) {
                        networkType = 0;
                    }
                } else {
                    networkType = 0;
                }
                useProxy = false;
                // wap or unknown access points may still go through a system proxy
                boolean needCheckProxy = networkType == 2 || networkType == 0;
                if (needCheckProxy) {
                    proxyHost = Proxy.getDefaultHost();
                    proxyPort = Proxy.getDefaultPort();
                    if (proxyHost != null) {
                        proxyHost = proxyHost.trim();
                    }
                    // Proxy.getDefaultHost may return null or blank. When it does, a type 0 or 2
                    // network is reclassified as 1 with no proxy. When a host is present the type
                    // is forced to 2, even for a network first classed as 0.
                    if (proxyHost == null || "".equals(proxyHost)) {
                        useProxy = false;
                        networkType = 1;
                    } else {
                        useProxy = true;
                        networkType = 2;
                        // One specific proxy host sets proxyFlag to 1, and any other host sets it
                        // to 0.
                        if ("10.0.0.200".equals(proxyHost)) {
                            proxyFlag = 1;
                        } else {
                            proxyFlag = 0;
                        }
                    }
                }
            }
            String apnTypeString = "apnType : " + networkType;
            LogUtil.flush();
            String useProxyString = "isUseProxy : " + useProxy;
            LogUtil.flush();
            String proxyHostString = "apnProxy : " + proxyHost;
            LogUtil.flush();
            String proxyPortString = "apnProt : " + proxyPort;
            LogUtil.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                this.connectivityHandler.obtainMessage(0, networkInfo).sendToTarget();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
