/*
 * Handles a finished package download on the handler thread. It reports the download, then
 * installs the file as the new version through a callback that approves without asking, and
 * records success or failure. Once every expected download of the request has ended, it sends the
 * final summary.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

class DownloadQbeSuccess {
    final QbeUpdator updator;
    private String mDownloadUrl;
    private String mLocalFilePath;

    public DownloadQbeSuccess(QbeUpdator updator, String url, String localPath) {
        this.updator = updator;
        this.mDownloadUrl = url;
        this.mLocalFilePath = localPath;
    }

    public void handleDownloadSuccess() {
        UpdateRequest request = (UpdateRequest) this.updator.mUrlUpdateRequestMap.get(this.mDownloadUrl);
        QbeUpdateRspInfo rspInfo = request.getRspInfo(this.mDownloadUrl);
        String qbeId = String.valueOf(rspInfo.getId());
        IQbeUpdateCallback callback = request.getCallback();
        int localId = request.getLocalId();
        if (callback != null) {
            callback.onDownloadSuccess(localId, qbeId, this.mDownloadUrl, this.mLocalFilePath);
        }
        try {
            // The version comes from the update response stored for this URL.
            QbeSource qbeSrc = new QbeSource(qbeId, rspInfo.getVersion(), this.mLocalFilePath);
            QbeCore.getInstance().installQbe(qbeSrc, new SilentInstallCallback(), null);
            request.addSuccessRecord(qbeId);
            if (callback != null) {
                callback.onInstallSuccess(localId, qbeId);
            }
        } catch (QbeInstallException ex) {
            request.addFailedRecord(qbeId);
            if (callback != null) {
                callback.onInstallError(localId, qbeId, ex.getQbeInstallError(), ex.getMessage());
            }
            Log.e("QbeUpdator", ex.getMessage());
        } finally {
            // Counted in finally so that an install error still moves the request toward
            // isFinished. With 2 updates expected, the second ending message sees 2 == 2 and
            // reports updateFinished.
            request.incrementFinishedCount();
        }
        if (request.isFinished() && callback != null) {
            callback.updateFinished(localId, request.getSuccessRecord(), request.getFailedRecord());
        }
        this.updator.mUrlUpdateRequestMap.remove(this.mDownloadUrl);
    }
}
