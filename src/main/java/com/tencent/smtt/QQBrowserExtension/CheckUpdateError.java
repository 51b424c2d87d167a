/*
 * Carries a failed update check onto the updater's handler thread, reports the error code to the
 * callback of the check stored under that task id, then drops that entry.
 */
package com.tencent.smtt.QQBrowserExtension;

class CheckUpdateError {
    final QbeUpdator updator;
    private int mErrorCode;
    private int mTaskId;

    public CheckUpdateError(QbeUpdator updator, int taskId, int errorCode) {
        this.updator = updator;
        this.mTaskId = taskId;
        this.mErrorCode = errorCode;
    }

    public void notifyCheckUpdateError() {
        // The task id is the key startRequst stored under; a missing entry skips the callback, but
        // the removal still runs.
        CheckUpdateRequest request = (CheckUpdateRequest) this.updator.mIdCheckupdateReqMap.get(this.mTaskId);
        if (request != null) {
            request.getCallback().checkUpdatesError(request.getLocalId(), this.mErrorCode);
        }
        this.updator.mIdCheckupdateReqMap.remove(Integer.valueOf(this.mTaskId));
    }
}
