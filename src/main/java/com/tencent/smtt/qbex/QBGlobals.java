/*
 * Holds a lazily created singleton that records whether a hardware GL surface should be used.
 * getInstance builds it on the first call and runs detection once, and isHwGlSupported returns the
 * stored flag, which QBViewWrapper reads to choose its surface type.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class QBGlobals {
    private boolean hwGlSupported = false;
    private Context appContext = null;
    
    private static QBGlobals instance = null;
    
    private QBGlobals() {
    }
    
    public static QBGlobals getInstance() {
        if (instance == null) {
            instance = new QBGlobals();
            
            instance.detectHwGlSupports();
        }
        
        return instance;
    }
    
    /**
     * Checks for an EGL config file and logs the result before the flag is stored.
     */
    private void detectHwGlSupports() {
        hwGlSupported = false;
        
        final String eglCfgFile = "/system/lib/egl/egl.cfg";
        File file = new File(eglCfgFile);
        if (file.exists()) {
            Log.d("QBGlobals", "eglCfgFile exists.");
            hwGlSupported = true;
        }else {
            Log.d("QBGlobals", "eglCfgFile NOT exists.");
        }
        
        // Assigned after the file check, so the stored flag is false whichever branch ran.
        hwGlSupported = false;
        
        Log.d("QBGlobals", "detectHwGlSupports... mSupportHWGL=" + hwGlSupported);
    }
    
    public final boolean isHwGlSupported() {
        return hwGlSupported;
    }
}
