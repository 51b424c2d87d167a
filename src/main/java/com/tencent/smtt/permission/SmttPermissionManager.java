/*
 * Answers permission questions for one origin by combining the shared PermissionStore with a
 * per-instance map of session-only decisions. requestPermission hands the prompt to QCubeClient
 * together with a PermissionCallbackRelay, which writes the answer into one of those two places.
 * hasPermission and isPermissionRecorded then read them.
 */
package com.tencent.smtt.permission;

import com.tencent.smtt.webkit.QCubeClient;

import java.util.HashMap;
import java.util.Map;

public final class SmttPermissionManager {
    private final String tag = "SmttPermission";
    String origin;
    /**
     * Keys are permission names and values are Integer 1 (granted) or -1 (denied), written by
     * PermissionCallbackRelay.
     */
    Map decisions;

    public SmttPermissionManager(String origin) {
        this.origin = origin;
        this.decisions = new HashMap();
    }

    public final boolean hasPermission(String permission)
    {
        boolean perm_bool = false;

        try
        {
            // The session map is consulted only when the store throws; when the store answers, any
            // session decision for the same permission is ignored.
            perm_bool = PermissionStore.getInstance().isGranted(this.origin, permission);

            return perm_bool;
        }
        catch (PermissionException ex) {

            // Fall back to decisions that were only kept for this session
            if(this.decisions.containsKey(permission))
            {
                int allowPerm = (Integer)this.decisions.get(permission);
                if(allowPerm>0)
                {
                    perm_bool = true;
                }
                else
                {
                    perm_bool = false;
                }
            }
            else
            {
                perm_bool = false;
            }

            return perm_bool;

        }

    }

    public final boolean isPermissionRecorded(String permission)
    {

        // True if either source has an entry, whether that entry grants or denies.
        if(PermissionStore.getInstance().getRecords(this.origin).containsKey(permission) || this.decisions.containsKey(permission))
        {
            return true;
        }

        return false;
    }

    public final void requestPermission(String permission, String title, String content, String smiley,PermissionListener callback) {

        PermissionListener temp = new PermissionCallbackRelay(this, callback);
        QCubeClient.getInstance().smttRequestPermission(permission, title, content, smiley,temp);
    }

}
