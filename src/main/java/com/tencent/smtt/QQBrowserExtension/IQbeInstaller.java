package com.tencent.smtt.QQBrowserExtension;

import java.util.List;

public interface IQbeInstaller {

    // install the qbe from the given source
    public void installQbe(QbeSource src, IQbeInstallCallback callback, Object param)
            throws QbeInstallException;

    /**
     * Removes the installed qbe with this id, and reports through the callback with param passed
     * back.
     */
    public void uninstallQbe(String id, IQbeUninstallCallback callback, Object param) throws QbeInstallException;

    // installer has its own supported format version number
    public int supportedFormatVersion();

    // working together with supportedFormatVersion,  tell the caller if the installer
    // can handle the format correctly
    public boolean isFormatSupported(int version);

    // package is supported and can be installed by the installer
    public boolean isPackageSupported(String pakcage_name);

    /**
     * Lists the files a package must contain for this installer.
     */
    public List requiredFileList();
}
