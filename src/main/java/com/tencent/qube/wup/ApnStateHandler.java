/*
 * Handles the connectivity messages posted by Apn on the thread whose Looper owns the handler. For
 * message 0, a network that is both available and connected first has the static Apn state
 * refreshed and then triggers a WUP IP-list request for the new type. Afterwards
 * WupManager.onConnectivityChanged is told whether the change counted as connected. Any exception
 * is logged under the tag "Apn" and the message is dropped.
 */
package com.tencent.qube.wup;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;

final class ApnStateHandler extends Handler {
    final Apn apn;

    ApnStateHandler(Apn apn) {
        this.apn = apn;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    NetworkInfo info = (NetworkInfo) msg.obj;
                    boolean networkChanged;
                    // A null, unavailable or disconnected NetworkInfo skips the refresh and the
                    // IP-list request, so Apn keeps its previous values, and it is reported as
                    // false.
                    if (info != null && info.isAvailable() && info.isConnected()) {
                        networkChanged = true;
                        int oldNetworkType = Apn.networkType;
                        // The old type is captured before the refresh only so that it can be
                        // compared with the new one. The IP list is then requested with the
                        // refreshed type.
                        Apn.updateNetworkState();
                        String networkChange = "net state changed old = " + oldNetworkType + " new = " + Apn.networkType;
                        LogUtil.flush();
                        EngineManager.getInstance().getWupManager().requestIpList(Apn.networkType);
                    } else {
                        networkChanged = false;
                    }
                    EngineManager.getInstance().getWupManager();
                    WupManager.onConnectivityChanged(networkChanged);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.error("Apn", e.getMessage());
        }
    }
}
