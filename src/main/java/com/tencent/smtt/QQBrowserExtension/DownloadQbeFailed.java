/*
 * Handles a failed package download on the handler thread. It records the qbe as failed and counts
 * it as ended, then tells the caller. When this was the last expected download of its update
 * request, it also sends the final summary.
 */
package com.tencent.smtt.QQBrowserExtension;

class DownloadQbeFailed {
    final QbeUpdator updator;
    private String mDownloadUrl;
    private String mErrorMsg;

    public DownloadQbeFailed(QbeUpdator updator, String url, String errMsg) {
        this.updator = updator;
        this.mDownloadUrl = url;
        this.mErrorMsg = errMsg;
    }

    public void handleDownloadFailed() {
        UpdateRequest request = (UpdateRequest) this.updator.mUrlUpdateRequestMap.get(this.mDownloadUrl);
        String qbeId = String.valueOf(request.getRspInfo(this.mDownloadUrl).getId());
        request.addFailedRecord(qbeId);
        request.incrementFinishedCount();
        IQbeUpdateCallback callback = request.getCallback();
        int localId = request.getLocalId();
        if (callback != null) {
            request.getCallback().onDownloadFailed(localId, qbeId, this.mDownloadUrl, this.mErrorMsg);
        }
        if (request.isFinished() && callback != null) {
            callback.updateFinished(localId, request.getSuccessRecord(), request.getFailedRecord());
        }
        // Removing the URL ends its tracking; the request stays reachable through its other
        // pending URLs.
        this.updator.mUrlUpdateRequestMap.remove(this.mDownloadUrl);
    }
}
