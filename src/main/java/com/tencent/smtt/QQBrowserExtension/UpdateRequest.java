/*
 * Tracks one requestUpdate from the list of available updates to its final report. It maps each
 * download URL to its update response, counts the downloads that have ended, and keeps the ids
 * that installed and those that failed. The download handlers share one instance through the URL
 * map and report updateFinished once isFinished turns true.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UpdateRequest {
    final QbeUpdator updator;
    Map mDownloadUrlToUpdateRspMap = new HashMap();
    private int mFinishedCount = 0;
    List mSuccessUpdatedQbeIdList = new ArrayList();
    List mFailedUpdatedQbeIdList = new ArrayList();
    /**
     * Stays -1 until updatesAvailable sets it. Since the finished count starts at 0, isFinished is
     * false until then.
     */
    private int mCanUpdateCount = -1;
    private IQbeUpdateCallback mCallback = null;
    private int mLocalId = -1;
    private List mQbeIdList = null;

    public UpdateRequest(QbeUpdator updator, int localId, List qbeIdList, IQbeUpdateCallback callback) {
        this.updator = updator;
        this.mLocalId = localId;
        this.mQbeIdList = qbeIdList;
        this.mCallback = callback;
    }

    public void addPair(String url, QbeUpdateRspInfo updateRspInfo) {
        this.mDownloadUrlToUpdateRspMap.put(url, updateRspInfo);
    }

    public IQbeUpdateCallback getCallback() {
        return this.mCallback;
    }

    public int getCanUpdateCount() {
        return this.mCanUpdateCount;
    }

    public int getLocalId() {
        return this.mLocalId;
    }

    public QbeUpdateRspInfo getRspInfo(String url) {
        return (QbeUpdateRspInfo) this.mDownloadUrlToUpdateRspMap.get(url);
    }

    public void setCanUpdateCount(int canUpdateCount) {
        this.mCanUpdateCount = canUpdateCount;
    }

    public List getSuccessRecord() {
        return this.mSuccessUpdatedQbeIdList;
    }

    public List getFailedRecord() {
        return this.mFailedUpdatedQbeIdList;
    }

    public void addSuccessRecord(String qbeId) {
        this.mSuccessUpdatedQbeIdList.add(qbeId);
    }

    public void addFailedRecord(String qbeId) {
        this.mFailedUpdatedQbeIdList.add(qbeId);
    }

    public void incrementFinishedCount() {
        this.mFinishedCount++;
    }

    /**
     * Uses equality, not >=. With 3 packages expected, the third ending message sees 3 == 3 and
     * triggers the summary.
     */
    public boolean isFinished() {
        return getCanUpdateCount() == this.mFinishedCount;
    }
}
