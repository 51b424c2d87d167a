package com.tencent.smtt.QQBrowserExtension;

import java.util.List;

public interface ICheckUpdatesCallback {
    // callback for application to know about latest qbe version information
    // available on the server
    public void updatesAvailable(int updatable, List versions);

    // no update is available
    public void noUpdates(int probedEntries);
    
    /**
     * error carries the failure code, and probedEntries how many entries were checked.
     */
    public void checkUpdatesError(int error, int probedEntries);
    


}
