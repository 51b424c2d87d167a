/*
 * Callbacks an installer invokes while installing a package, each receiving the source and the
 * caller's opaque param.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.util.Set;

public interface IQbeInstallCallback {
    
    public boolean onOverrideInstalledQbe(QbeSource src, QbeBase installed_qbe,
            Object param);

    public boolean onPermissionRequest(QbeSource src, Set permissions, Object param);

    public void onInstallSuccess(QbeSource src, QbeBase qbe, Object param);

}
