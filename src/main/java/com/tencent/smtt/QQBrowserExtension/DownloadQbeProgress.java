/*
 * Forwards one progress report for a package download to the callback of the update request that
 * owns the URL. It adds the qbe id, taken from the update response stored for that URL.
 */
package com.tencent.smtt.QQBrowserExtension;

class DownloadQbeProgress {
    final QbeUpdator updator;
    String mDownloadUrl = null;
    long mDownloadedSize = 0;
    String mLocalFilePath = null;
    int mProgress = 0;
    float mSpeed = 0.0f;
    long mTotalSize = 0;

    public DownloadQbeProgress(QbeUpdator updator, String downloadUrl, String localFilePath, long totalSize, long downloadedSize, int progress, float newSpeed) {
        this.updator = updator;
        this.mDownloadUrl = downloadUrl;
        this.mLocalFilePath = localFilePath;
        this.mTotalSize = totalSize;
        this.mDownloadedSize = downloadedSize;
        this.mProgress = progress;
        this.mSpeed = newSpeed;
    }

    public void handleDownloadProgress() {
        // Unlike the success and failure handlers, this leaves the URL mapping in place, because
        // more progress and a final result are still expected for the URL.
        UpdateRequest request = (UpdateRequest) this.updator.mUrlUpdateRequestMap.get(this.mDownloadUrl);
        String qbeId = String.valueOf(request.getRspInfo(this.mDownloadUrl).getId());
        IQbeUpdateCallback callback = request.getCallback();
        if (callback != null) {
            callback.onDownloadProgress(request.getLocalId(), qbeId, this.mDownloadUrl, this.mLocalFilePath, this.mTotalSize, this.mDownloadedSize, this.mProgress, this.mSpeed);
        }
    }
}
