/*
 * Singleton that drives qbe updates: it checks versions with the QCube client, downloads newer
 * packages and installs them. Each entry point wraps its arguments in a small object and posts it
 * with a message code to a Handler on a dedicated worker thread. Three maps link later results
 * back to their requests: task id to CheckUpdateRequest, check id to UpdateRequest, and download
 * URL to UpdateRequest. requestUpdate chains the steps by listening to its own update check and
 * starting one download per available package.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.os.Handler;
import android.util.Log;

import com.tencent.smtt.webkit.QCubeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class QbeUpdator {
    private static final String TAG = "QbeUpdator";
    private static QbeUpdator mInstance = null;
    /**
     * Keyed by the task id the QCube client returns for a check. CheckUpdateRequest fills it, and
     * the response or error message clears the entry.
     */
    Map mIdCheckupdateReqMap = null;
    /**
     * Keyed by the local id of the check that requestUpdate started, not by the id returned to its
     * caller.
     */
    Map mIdUpdateReqMap = null;
    QCubeClient mCachedQCubeclient = null;
    Handler mUpdateHandler = null;
    /**
     * Holds one entry per pending download URL; the success and failure handlers remove it.
     */
    Map mUrlUpdateRequestMap = null;
    private int mLocalIdSeed = 0;
    private QbeUpdateRunner mQbeUpdateRunner = null;

    /**
     * The static synchronized modifier and the inner block both lock QbeUpdator.class. The first
     * caller builds the instance and blocks until the worker's handler exists.
     */
    public static synchronized QbeUpdator getInstance() {
        QbeUpdator qbeUpdator;
        synchronized (QbeUpdator.class) {
            if (mInstance != null) {
                qbeUpdator = mInstance;
            } else {
                mInstance = new QbeUpdator();
                qbeUpdator = mInstance;
            }
        }
        return qbeUpdator;
    }

    private QbeUpdator() {
        this.mCachedQCubeclient = QCubeClient.getInstance();
        this.mIdCheckupdateReqMap = new HashMap();
        this.mIdUpdateReqMap = new HashMap();
        this.mUrlUpdateRequestMap = new HashMap();
        synchronized (QbeUpdator.class) {
            this.mQbeUpdateRunner = new QbeUpdateRunner(this);
            new Thread(this.mQbeUpdateRunner).start();
            try {
                // wait releases the class monitor, including the hold taken by getInstance, so the
                // worker can enter its block, create the handler and notify.
                QbeUpdator.class.wait();
            } catch (InterruptedException ex) {
                Log.e(TAG, "QbeUpdateBody.class.wait() error");
                ex.printStackTrace();
            }
        }
    }

    /**
     * One counter serves both requestUpdate and checkQbeUpdates. With the seed at 0, requestUpdate
     * returns 0 and its inner check takes 1.
     */
    private int getNextLocalId() {
        int temp = this.mLocalIdSeed;
        this.mLocalIdSeed++;
        return temp;
    }

    /**
     * Returns a local id for the caller, distinct from the check id used as the map key. The
     * adapter below turns check results into IQbeUpdateCallback calls.
     */
    public final int requestUpdate(List qbeIdList, IQbeUpdateCallback callback) {
        ICheckUpdatesCallback check_callback = new ICheckUpdatesCallback() {

            @Override // com.tencent.smtt.QQBrowserExtension.ICheckUpdatesCallback
            public final void noUpdates(int localId) {
                UpdateRequest request = (UpdateRequest) QbeUpdator.this.mIdUpdateReqMap.get(localId);
                IQbeUpdateCallback callback = request.getCallback();
                if (callback != null) {
                    callback.noUpdates(request.getLocalId());
                }
                QbeUpdator.this.mIdUpdateReqMap.remove(Integer.valueOf(localId));
            }

            @Override // com.tencent.smtt.QQBrowserExtension.ICheckUpdatesCallback
            public final void updatesAvailable(int localId, List qbeUpdateRspList) {
                UpdateRequest request = (UpdateRequest) QbeUpdator.this.mIdUpdateReqMap.get(localId);
                // isFinished compares against this count, so each listed package must end in
                // exactly one success or failure message.
                request.setCanUpdateCount(qbeUpdateRspList.size());
                QbeUpdator.this.mIdUpdateReqMap.remove(Integer.valueOf(localId));
                ArrayList<String> needUpdateQbeIds = new ArrayList<>();
                for (QbeUpdateRspInfo rspInfo : (List<QbeUpdateRspInfo>) qbeUpdateRspList) {
                    needUpdateQbeIds.add(String.valueOf(rspInfo.getId()));
                }
                IQbeUpdateCallback callback = request.getCallback();
                if (callback != null) {
                    callback.updatesAvailable(request.getLocalId(), needUpdateQbeIds);
                }
                Iterator it = qbeUpdateRspList.iterator();
                while (it.hasNext()) {
                    QbeUpdateRspInfo rspInfo = (QbeUpdateRspInfo) it.next();
                    String url = rspInfo.getUpdateUrl();
                    request.addPair(url, rspInfo);
                    // The URL is registered before its download starts so that the result messages
                    // can find the request.
                    QbeUpdator.this.mUrlUpdateRequestMap.put(rspInfo.getUpdateUrl(), request);
                    QCubeClient.getInstance().qbeUpdatingDownload(url);
                }
            }

            @Override // com.tencent.smtt.QQBrowserExtension.ICheckUpdatesCallback
            public final void checkUpdatesError(int localId, int error) {
                UpdateRequest request = (UpdateRequest) QbeUpdator.this.mIdUpdateReqMap.get(localId);
                IQbeUpdateCallback callback = request.getCallback();
                QbeUpdator.this.mIdUpdateReqMap.remove(Integer.valueOf(localId));
                if (callback != null) {
                    callback.checkUpdatesError(request.getLocalId(), error);
                }
            }
        };
        int localId = getNextLocalId();
        // The check message is posted before this put runs. Its callbacks look the request up by
        // the check's id.
        this.mIdUpdateReqMap.put(checkQbeUpdates(qbeIdList, check_callback), new UpdateRequest(this, localId, qbeIdList, callback));
        return localId;
    }

    public final int checkQbeUpdates(List qbeIdList, ICheckUpdatesCallback callback) {
        int localId = getNextLocalId();
        // Code 0 makes the worker run startRequst on its own thread.
        this.mUpdateHandler.obtainMessage(0, new CheckUpdateRequest(this, localId, qbeIdList, callback)).sendToTarget();
        return localId;
    }

    public final void receiveQbeUpdateResponse(int localId, List qbeUpdateRspList) {
        this.mUpdateHandler.obtainMessage(1, new ReceiveUpdateRsp(this, localId, qbeUpdateRspList)).sendToTarget();
    }

    public final void checkQbeUpdateError(int localId, int errorCode) {
        this.mUpdateHandler.obtainMessage(2, new CheckUpdateError(this, localId, errorCode)).sendToTarget();
    }

    public final void qbeUpdatingDownloadSuccess(String url, String path) {
        this.mUpdateHandler.obtainMessage(3, new DownloadQbeSuccess(this, url, path)).sendToTarget();
    }

    public final void qbeUpdatingDownloadFailed(String url, String errMsg) {
        this.mUpdateHandler.obtainMessage(4, new DownloadQbeFailed(this, url, errMsg)).sendToTarget();
    }

    public final void qbeUpdatingDownloadProgress(String url, String filePath, long totalSize, long downloadedSize, int progress, float newSpeed) {
        DownloadQbeProgress obj = new DownloadQbeProgress(this, url, filePath, totalSize, downloadedSize, progress, newSpeed);
        this.mUpdateHandler.obtainMessage(5, obj).sendToTarget();
    }
}
