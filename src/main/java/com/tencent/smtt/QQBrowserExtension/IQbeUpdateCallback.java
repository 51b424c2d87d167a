/*
 * Callbacks for one update cycle: the result of checking for updates, then per-package download
 * and install events. Each download or install event carries a return code and the package id.
 * updateFinished reports how many packages were updated and lists the successes and failures.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.util.List;

public interface IQbeUpdateCallback {
    // callback for application to know about latest qbe version information
    // available on the server
    public void updatesAvailable(int updatable, List versions);

    // no update is available
    public void noUpdates(int probedEntries);

    // qbe update finished
    public void updateFinished(int updated, List success, List fail);
    
    public void checkUpdatesError(int error, int probedEntries);
    
    /**
     * Progress carries the current and total amounts, a percent and a speed. This interface fixes
     * no units for them.
     */
    public void onDownloadProgress(int returnCode, String packageId, String packageName, String packageVer, long current, long total, int percent, float speed);
    
    public void onDownloadFailed(int returnCode, String packageId, String packageName, String packageVer);
    
    public void onDownloadSuccess(int returnCode, String packageId, String packageName, String packageVer);
    
    public void onInstallError(int returnCode, String packageId, int errorcode, String errorStr);
    
    public void onInstallSuccess(int returnCode, String packageId);
    
    public void onInstallProgress(int returnCode, String packageId, int progress);
}
