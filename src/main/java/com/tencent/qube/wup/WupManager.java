/*
 * Builds request packets for login, IP lists, extension update checks and caller-supplied
 * servants, registers each under a fresh id in the pending map and posts it to serverUrl through a
 * WupRequest. When a post finishes or fails, WupRequest calls onReply, which removes the id from
 * the pending map (a missing id means the request was cancelled) and routes the body, or null, by
 * request type. Replies go to the login and IP-list handlers here, or to HomeManager,
 * StatusManager, QbeUpdator or the plugin manager. Login and IP-list replies rewrite the shared
 * identity and proxy list under the object's lock and save them. A failed login is remembered, so
 * the next connectivity change retries it.
 */
package com.tencent.qube.wup;

import MTT.AppBasicInfo;
import MTT.AppUpdateReq;
import MTT.AppUpdateRsp;
import MTT.AppUserInfo;
import MTT.IPListReq;
import MTT.IPListRsp;
import MTT.LoginRsp;
import MTT.UserBase;

import android.content.Context;
import android.content.IntentFilter;

import com.qq.wup.packet.ServantRequest;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.QQBrowserExtension.QbeUpdateRspInfo;
import com.tencent.smtt.QQBrowserExtension.QbeUpdator;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * The client of the backend: logs in, keeps the identity (GUID, QAuth, server lists) in
 * UserInfoStore, and posts ServantRequest packets to the server named by WUP_SERVER in the app's
 * default preferences, else in the config.ini asset, handing each reply to the part of the app
 * that asked.
 */
public final class WupManager {
    private static final String TAG = "WupManager";

    // request types: who gets the reply
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_IP_LIST = 3;
    private static final int TYPE_PAGE = 4;
    /**
     * Type 7 routes replies to QbeUpdator; onReply also handles type 6, which has no constant here
     * and is reached only through sendRequest.
     */
    private static final int TYPE_QBE_UPDATE = 7;

    /** Key of the encrypted reports (and of the login's GUID check). */
    public static byte[] verifyKey = {'Q', 'u', 'b', 'e', 'W', 'u', 'p', '1'};

    /**
     * Identity loaded by refreshIdentity and rewritten and saved by the login and IP-list
     * handlers; guarded by this object's monitor.
     */
    private final UserInfoStore userInfo = new UserInfoStore();
    /**
     * Requests in flight, keyed by id; its own lock guards it and requestIdSeed, apart from the
     * object lock, so cancelRequest and onReply never wait on identity work.
     */
    private final HashMap<Integer, WupRequest> pending = new HashMap<Integer, WupRequest>();
    /**
     * Fixed at construction; every request posts here, and isTrustedUrl compares against its host.
     */
    private final String serverUrl;
    /**
     * Cached QUA; null means getQUA and tryLogin must rebuild it through refreshIdentity.
     */
    private String qua;
    private ArrayList proxyList = new ArrayList();
    /**
     * Position in proxyList; it can exceed the list after a login reply swaps the list, so readers
     * take it modulo the size.
     */
    private int listIndex = 0;
    private int requestIdSeed = 0;
    /**
     * Set by a login reply that lacks a usable response; retryLoginIfFailed consumes it.
     */
    private boolean loginFailed = false;
    /**
     * Non-null exactly while the connectivity receiver is registered.
     */
    private Apn apnReceiver;

    /**
     * WUP_SERVER from config.ini is only the fallback for the default shared preferences; if the
     * asset can't be read, the fallback is null and serverUrl stays null unless the preferences
     * hold a value.
     */
    public WupManager() {
        String url = null;
        try {
            InputStream inputStream = FileUtils2.openAsset("config.ini");
            Properties configuration = new Properties();
            configuration.load(inputStream);
            url = configuration.getProperty("WUP_SERVER");
            inputStream.close();
        } catch (Exception e) {
            LogUtil.error(TAG, "no WUP_SERVER in config.ini: " + e);
        }
        serverUrl = android.preference.PreferenceManager.getDefaultSharedPreferences(EngineManager.getInstance().getContext())
                .getString("WUP_SERVER", url);
    }

    /** Loads the stored identity and rebuilds the QUA. */
    public final synchronized void refreshIdentity() {
        // A failed load is only logged, so the identity keeps whatever values it already held.
        try {
            userInfo.load();
        } catch (Exception e) {
            LogUtil.logThrowable(TAG, e);
        }
        // Default when the package lookup fails; versionCode then keeps its previous value.
        String versionName = "1.0";
        try {
            Context context = EngineManager.getInstance().getContext();
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            userInfo.versionCode = info.versionCode;
        } catch (Exception e) {
            LogUtil.logThrowable(TAG, e);
        }
        // The QUA embeds the GUID, so it has to be rebuilt whenever the GUID changes; onLoginReply
        // clears qua for that.
        qua = RequestEnvironment.buildQua(userInfo.guid, versionName);
    }

    /**
     * Not synchronized; builds the login packet from the current identity, channel and screen size
     * and posts it with one retry, and the outcome arrives later in onLoginReply.
     */
    public final void tryLogin() {
        if (qua == null) {
            refreshIdentity();
        }
        ServantRequest packet = WupDataFactory.buildLoginPacket(userInfo, getUserBase(), verifyKey, RequestEnvironment.getChannel(),
                EngineManager.getInstance().getConfigHolder().getScreenWidth(), EngineManager.getInstance().getConfigHolder().getScreenHeight());
        send(TYPE_LOGIN, 1, packet);
    }

    /**
     * Clears the flag before resending, so repeated connectivity events send one login; only
     * another failed reply sets it again.
     */
    public final void retryLoginIfFailed() {
        if (loginFailed) {
            loginFailed = false;
            tryLogin();
        }
    }

    /**
     * Builds a new UserBase on each call; getQUA re-enters this same monitor and may load the
     * identity first, and the locale sent is the first element of the locale info.
     */
    public final synchronized UserBase getUserBase() {
        UserBase userBase = new UserBase();
        userBase.guid = userInfo.guidBytes;
        userBase.qua = getQUA();
        userBase.lc = RequestEnvironment.getLocaleInfo()[0];
        userBase.channel = RequestEnvironment.getChannel();
        return userBase;
    }

    /** type 2 is an icon request (reply to HomeManager); flag is how often a failed post is retried. */
    public final int sendRequest(int type, int flag, ServantRequest request) {
        // The type decides where onReply routes the reply, so a type it doesn't know is still
        // posted but its reply is dropped; the returned id is how callers such as HomeManager
        // match the reply.
        return send(type, flag, request);
    }

    /** The update check: the reply goes to UpdateManager. */
    public final int sendPageRequest(ServantRequest request) {
        // One retry; a null reply reaches StatusManager as onWupError.
        return send(TYPE_PAGE, 1, request);
    }

    /**
     * Removes the id under the pending lock before stopping the request, so a reply arriving
     * afterwards finds no entry and onReply drops it; an unknown or finished id is ignored.
     */
    public final void cancelRequest(int requestId) {
        WupRequest request;
        synchronized (pending) {
            request = pending.remove(Integer.valueOf(requestId));
        }
        if (request != null) {
            request.stop();
        }
    }

    /**
     * Posted without retry; apnType is narrowed to a byte, so only its low eight bits are sent,
     * and the reply updates proxyList in onIpListReply.
     */
    public final void requestIpList(int apnType) {
        IPListReq req = new IPListReq();
        req.userBase = getUserBase();
        req.serverType = (byte) apnType;
        ServantRequest packet = new ServantRequest();
        packet.setServantName("login");
        packet.setFuncName("getIPList");
        packet.put("req", req);
        send(TYPE_IP_LIST, 0, packet);
    }

    /** Asks which of the given extensions (id to version) have updates; the answer goes to QbeUpdator. */
    public final int checkQbeUpdates(HashMap map) {
        // The returned request id is the task id QbeUpdator later receives with the answer, which
        // lets callers match the two.
        AppUpdateReq req = new AppUpdateReq();
        req.appUserInfo = new AppUserInfo();
        req.appUserInfo.guid = userInfo.guidBytes;
        req.appUserInfo.qua = getQUA();
        req.setAppVersion(map);
        ServantRequest packet = new ServantRequest();
        packet.setServantName("qbeupdate");
        packet.setFuncName("checkUpdate");
        packet.put("req", req);
        return send(TYPE_QBE_UPDATE, 0, packet);
    }

    /**
     * Only a change to connected matters; a disconnect leaves the failed flag as it is.
     */
    public static void onConnectivityChanged(boolean connected) {
        if (connected) {
            EngineManager.getInstance().getWupManager().retryLoginIfFailed();
        }
    }

    /**
     * The null check keeps a second call from registering another receiver;
     * unregisterConnectivityReceiver clears the field so a later call can register again.
     */
    public final void registerConnectivityReceiver() {
        if (apnReceiver == null) {
            apnReceiver = new Apn();
            EngineManager.getInstance().getContext().registerReceiver(apnReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    public final void unregisterConnectivityReceiver() {
        if (apnReceiver != null) {
            EngineManager.getInstance().getContext().unregisterReceiver(apnReceiver);
            apnReceiver = null;
        }
    }

    public final synchronized String getGuid() {
        return userInfo.guid;
    }

    public final synchronized String getQAuth() {
        return userInfo.qAuthToken;
    }

    public final synchronized String getQUA() {
        if (qua == null) {
            refreshIdentity();
        }
        return qua;
    }

    /** The current entry of the server's proxy list as a URL; null while there is none. */
    public final synchronized String getReplyHost() {
        // Taking listIndex modulo the size keeps it in range when a login reply installed a
        // shorter list without resetting it: index 3 on a two-entry list gives entry 1.
        if (proxyList == null || proxyList.isEmpty()) {
            return null;
        }
        return "http://" + proxyList.get(listIndex % proxyList.size());
    }

    /** Moves to the next entry of the proxy list; false when there is no other. */
    public final synchronized boolean advanceListIndex() {
        // A single entry has no other to move to; with three entries, index 2 wraps to 0.
        if (proxyList == null || proxyList.size() < 2) {
            return false;
        }
        listIndex = (listIndex + 1) % proxyList.size();
        return true;
    }

    /** True for the backend's own hosts: the WUP server and the proxy list. */
    public final synchronized boolean isTrustedUrl(String url) {
        try {
            String host = new URL(url).getHost();
            if (serverUrl != null && host.equalsIgnoreCase(new URL(serverUrl).getHost())) {
                return true;
            }
            if (proxyList != null) {
                for (Iterator it = proxyList.iterator(); it.hasNext();) {
                    if (host.equalsIgnoreCase(new URL("http://" + it.next()).getHost())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "isTrustedUrl " + url + ": " + e);
        }
        return false;
    }

    /**
     * The id is assigned and the request registered under the pending lock before start, so a
     * reply that comes back at once already finds its entry; ids count up from 1.
     */
    private int send(int type, int retries, ServantRequest packet) {
        WupRequest request = new WupRequest(type);
        synchronized (pending) {
            request.requestId = ++requestIdSeed;
            pending.put(Integer.valueOf(request.requestId), request);
        }
        // The packet carries the same id as its pending entry.
        packet.setRequestId(request.requestId);
        request.url = serverUrl;
        request.method = 1;
        request.postBody = packet.encode();
        request.retryCount = retries;
        request.start();
        return request.requestId;
    }

    /**
     * Runs on whichever thread the request reports from; removing the entry first means each
     * request is delivered at most once, so a cancelled request or a second callback goes nowhere.
     */
    private void onReply(WupRequest request, byte[] reply) {
        synchronized (pending) {
            if (pending.remove(Integer.valueOf(request.requestId)) == null) {
                // cancelled
                return;
            }
        }
        switch (request.type) {
            case TYPE_LOGIN:
                onLoginReply(reply);
                break;
            case TYPE_IMAGE:
                // HomeManager gets 0 for a failed request and 1 when there is a body.
                EngineManager.getInstance().getHomeManager().onImageReply(request.requestId, reply, reply == null ? 0 : 1);
                break;
            case TYPE_IP_LIST:
                onIpListReply(reply);
                break;
            case TYPE_PAGE:
                if (reply == null) {
                    EngineManager.getInstance().getStatusManager().onWupError();
                } else {
                    EngineManager.getInstance().getStatusManager().onWupResponse(reply, TYPE_PAGE);
                }
                break;
            case TYPE_QBE_UPDATE:
                onQbeUpdateReply(request.requestId, reply);
                break;
            case 6:
                // The backend took the crash report, so the stored crashes are not sent again.
                if (WupDataFactory.decodeLoginResponse(reply) != null) {
                    EngineManager.getInstance().getPluginManager().onChoice(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A reply that fails to decode or has no rsp only marks the login as failed; the identity
     * stays unchanged.
     */
    private void onLoginReply(byte[] reply) {
        ServantRequest response = WupDataFactory.decodeLoginResponse(reply);
        LoginRsp rsp = response == null ? null : (LoginRsp) response.get("rsp");
        if (rsp == null) {
            loginFailed = true;
            return;
        }
        // Every identity field changes under the object lock, so getGuid, getQAuth and getQUA
        // never see a mix of old and new values.
        synchronized (this) {
            userInfo.guidBytes = rsp.getGuid();
            // The string GUID is the hex form of the same bytes.
            userInfo.guid = com.tencent.qube.util.StringUtils2.toHexString(rsp.getGuid());
            userInfo.qAuthToken = new String(rsp.getAuth());
            // Replaces the list even with null and keeps listIndex; the modulo in getReplyHost
            // absorbs the size change.
            proxyList = rsp.proxyList;
            if (rsp.qProxyList != null) {
                // The list is filed under the code of the current network type, so each network
                // keeps its own list.
                UserInfoStore.qProxyLists.put(Integer.valueOf(RequestEnvironment.getNetworkCode(Apn.networkType)), rsp.qProxyList);
            }
            // Makes the next getQUA rebuild the QUA with the new GUID.
            qua = null;
            userInfo.save();
        }
    }

    /**
     * An undecodable reply changes nothing; a present proxy list replaces the old one and restarts
     * at its first entry, while a missing one keeps the current list.
     */
    private void onIpListReply(byte[] reply) {
        ServantRequest response = WupDataFactory.decodeLoginResponse(reply);
        IPListRsp rsp = response == null ? null : (IPListRsp) response.get("rsp");
        if (rsp == null) {
            return;
        }
        synchronized (this) {
            if (rsp.proxyList != null) {
                proxyList = rsp.proxyList;
                listIndex = 0;
            }
            if (rsp.qProxyList != null) {
                UserInfoStore.qProxyLists.put(Integer.valueOf(RequestEnvironment.getNetworkCode(Apn.networkType)), rsp.qProxyList);
            }
            userInfo.save();
        }
    }

    private void onQbeUpdateReply(int taskId, byte[] reply) {
        ServantRequest response = WupDataFactory.decodeLoginResponse(reply);
        AppUpdateRsp rsp = response == null ? null : (AppUpdateRsp) response.get("rsp");
        if (rsp == null) {
            // -1 reports a failed or undecodable check for this task.
            QbeUpdator.getInstance().checkQbeUpdateError(taskId, -1);
            return;
        }
        // A reply without appInfos yields an empty list, which still counts as an answer.
        ArrayList list = new ArrayList();
        if (rsp.appInfos != null) {
            for (Iterator it = rsp.appInfos.iterator(); it.hasNext();) {
                AppBasicInfo app = (AppBasicInfo) it.next();
                QbeUpdateRspInfo info = new QbeUpdateRspInfo();
                info.setId(app.appId);
                info.setName(app.name);
                info.setPackageName(app.packageName);
                info.setVersion(app.version);
                info.setUpdateUrl(app.url);
                info.setIcon(app.icon);
                info.setSummary(app.detailSummary);
                info.setScore(app.score);
                info.setCategory(app.type);
                info.setSize(app.size);
                info.setSubmitTime(app.submitTime);
                info.setType(app.appType);
                list.add(info);
            }
        }
        QbeUpdator.getInstance().receiveQbeUpdateResponse(taskId, list);
    }

    /** One POST to the server; the body of a 200 reply, or null, goes to onReply. */
    private final class WupRequest extends NetworkRequest {
        /**
         * Selects the route in onReply.
         */
        final int type;
        int requestId;
        /**
         * Starts at 200, so a reply whose status is never reported counts as success.
         */
        private int statusCode = 200;
        /**
         * Set by error so that onRequestComplete doesn't deliver a second time.
         */
        private boolean failed = false;

        WupRequest(int type) {
            this.type = type;
        }

        @Override
        public void status(int majorVersion, int minorVersion, int code, String reasonPhrase) {
            statusCode = code;
        }

        @Override
        public void error(int id, String description) {
            LogUtil.error(TAG, "request " + requestId + " failed: " + description);
            failed = true;
            onReply(this, null);
        }

        @Override
        public void onRequestComplete() {
            if (!failed) {
                // A status other than 200 delivers null, the same as a failure.
                onReply(this, statusCode == 200 ? getResponseBytes() : null);
            }
        }
    }
}
