/*
 * Turns a list of qbe ids into an id-to-version map and sends it to the QCube client as an update
 * check, then records itself under the task id the client returns. A later response or error
 * message uses that task id to find this request and its callback.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CheckUpdateRequest {
    final QbeUpdator updator;
    private ICheckUpdatesCallback mCallback = null;
    private int mLocalId = -1;
    private List mQbeIdList = null;

    public CheckUpdateRequest(QbeUpdator updator, int localId, List qbeIdList, ICheckUpdatesCallback callback) {
        this.updator = updator;
        this.mLocalId = localId;
        this.mQbeIdList = qbeIdList;
        this.mCallback = callback;
    }

    public ICheckUpdatesCallback getCallback() {
        return this.mCallback;
    }

    public int getLocalId() {
        return this.mLocalId;
    }

    public void startRequst() {
        Map<Integer, String> tmp = new HashMap<>();
        for (String qbeId : (List<String>) this.mQbeIdList) {
            QbeBase qbe = QbeCore.getInstance().getQbe(qbeId);
            if (qbe != null) {
                // Each id must parse as an int or parseInt throws; a repeated id keeps the last
                // version put.
                tmp.put(Integer.parseInt(qbe.getId()), qbe.getVersion());
            } else {
                Log.e("QbeUpdator", "qbe " + qbeId + " not found");
            }
        }
        this.updator.mIdCheckupdateReqMap.put(this.updator.mCachedQCubeclient.checkQbeUpdates(tmp), this);
    }
}
