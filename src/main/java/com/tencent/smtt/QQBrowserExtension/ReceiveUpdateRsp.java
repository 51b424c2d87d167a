/*
 * Delivers an update-check response on the handler thread. It finds the check that owns the task
 * id and keeps only the responses for qbe ids already installed. It then reports updatesAvailable
 * with that list, or noUpdates if the list is empty.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.util.ArrayList;
import java.util.List;

class ReceiveUpdateRsp {
    final QbeUpdator updator;
    private List mQbeUpdateRspList;
    private int mTaskId;

    public ReceiveUpdateRsp(QbeUpdator updator, int taskId, List qbeUpdateRspList) {
        this.updator = updator;
        this.mTaskId = taskId;
        this.mQbeUpdateRspList = qbeUpdateRspList;
    }

    public void notifyUpdatesAvailable() {
        CheckUpdateRequest request = (CheckUpdateRequest) this.updator.mIdCheckupdateReqMap.get(this.mTaskId);
        if (request != null) {
            ICheckUpdatesCallback callback = request.getCallback();
            List<QbeUpdateRspInfo> needUpdateRspList = new ArrayList<>();
            QbeCore core = QbeCore.getInstance();
            for (QbeUpdateRspInfo updateRsp : (List<QbeUpdateRspInfo>) this.mQbeUpdateRspList) {
                // A response for a qbe that is not installed is dropped; if all are dropped, the
                // caller hears noUpdates.
                if (core.isQbeInstalled(String.valueOf(updateRsp.getId()))) {
                    needUpdateRspList.add(updateRsp);
                }
            }
            if (!needUpdateRspList.isEmpty()) {
                callback.updatesAvailable(request.getLocalId(), needUpdateRspList);
            } else {
                callback.noUpdates(request.getLocalId());
            }
        }
        // Removed even when no request matched, so a later message for this task id finds nothing.
        this.updator.mIdCheckupdateReqMap.remove(Integer.valueOf(this.mTaskId));
    }
}
