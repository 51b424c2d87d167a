/*
 * Describes one package bundled in the app assets as "<name>.qbe" and installs it. install copies
 * the asset into the QbeRoot temporary directory and builds a QbeSource from the id, version and
 * copied path. It then installs the package through QbeCore with a SilentInstallCallback and
 * deletes the temporary copy. It returns true only when the copy succeeded and installQbe did not
 * throw.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.webkit.QCubeClient;

import java.io.File;
import java.io.IOException;

public class PreInstalledQbeItem {
    private String mName;
    private String mId;
    private String mVersion;
    
    private static final String TAG = "PreInstalledQbeItem";

    public PreInstalledQbeItem(String name, String id, String ver) {
        mName = name;
        mId = id;
        mVersion = ver;
    }

    private boolean copyPackageFromAsset(String destDir) {
        boolean bRet = true;
        try {
            // A failed copy shows up only as an IOException, which becomes false.
            QCubeClient.getInstance().copyAssetItem(mName + ".qbe", destDir, true);
        } catch (IOException e) {
            bRet = false;
        }

        return bRet;
    }

    public String getId() { return mId; }
    public String getName() { return mName; }
    public String getVersion() { return mVersion; }

    public boolean install() {
        boolean bRet = false;

        QbeRoot qr = QbeCore.getInstance().getQbeRoot();
        String destDir = qr.getTempDirectory();

        boolean bRet1 = copyPackageFromAsset(destDir);
        if (!bRet1) {
            Log.e(TAG, "PreInstalledQbeItem.install():" + " failed to copy asset item " + mName + ".qbe to " + destDir);
        } else {
            // The temp directory path is joined directly to the file name, so it must end with a
            // separator.
            String packagePath = destDir + mName + ".qbe";
            QbeSource source = new QbeSource(mId, mVersion, packagePath);
            try {
            	QbeCore.getInstance().installQbe(source,
            					 new SilentInstallCallback(),
            					 null);
                bRet = true;
            } catch (QbeInstallException e) {
                Log.e(TAG, "failed to install " + mName + ", reason: " + e.getMessage());
            }
            
            if (bRet1) {
                // delete from temporary directory
                File temp_file = new File(packagePath);
                // The temporary copy is deleted whether the install succeeded or threw.
                temp_file.delete();
            }
        }
        return bRet;
    }
}
