/*
 * Install callback that approves without asking. It allows overwriting an installed qbe and grants
 * every requested permission by returning true, and it only logs a successful install.
 * DownloadQbeSuccess passes it when installing updates.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.util.Set;

public class SilentInstallCallback implements IQbeInstallCallback {
    private static String TAG = "SilentInstallCalbback";

    @Override // com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback
    public boolean onOverrideInstalledQbe(QbeSource src, QbeBase dst, Object param) {
        return true;
    }

    @Override // com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback
    public boolean onPermissionRequest(QbeSource src, Set permissionSet, Object param) {
        return true;
    }

    @Override // com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback
    public void onInstallSuccess(QbeSource src, QbeBase dst, Object param) {
        Log.d(TAG, "slient install qbe " + src.getId() + " Ok");
    }
}
