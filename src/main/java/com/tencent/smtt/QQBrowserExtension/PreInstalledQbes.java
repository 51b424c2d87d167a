/*
 * Process-wide registry of bundled packages, indexed both by name and by id.
 * checkInstallPreInstalledQbes passes each listed item to addAndInstallItem. That method installs
 * the item only if QbeCore does not have it yet, marks the installed package as preinstalled and
 * records the item in both maps. Items whose install fails are logged and not recorded, so later
 * lookups treat them as not preinstalled. makesurePreinstalled sets the preinstalled flag again on
 * every recorded id.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PreInstalledQbes {
    private Map mNameItemMap = null;
    private Map mIdItemMap = null;
    private static PreInstalledQbes mInstance = null;
    
    private static final String TAG = "PreInstalledQbes";
    
    private boolean addAndInstallItem(PreInstalledQbeItem item) {
    	boolean ret = true;
    	// An item already installed skips install and counts as success, so it is still flagged
    	// and recorded.
    	if(!QbeCore.getInstance().isQbeInstalled(item.getId()))
    		ret = item.install();

        if (!ret) {
            Log.e(TAG, "failed to copy and install " + item.getName());
            ret = false;
        } else {
        	
        	// The package is fetched by id right after a successful or skipped install and marked
        	// as preinstalled.
        	QbeCore.getInstance().getQbe(item.getId()).setPreInstalled(true);
            mNameItemMap.put(item.getName(), item);
            mIdItemMap.put(item.getId(), item);
        }

        return ret;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PreInstalledQbes getInstance() {
        if (null == mInstance) {
            mInstance = new PreInstalledQbes();
        }
        return mInstance;
    }

    private PreInstalledQbes() {
        mNameItemMap = new HashMap();
        mIdItemMap = new HashMap();
    }
    
    
    /**
     * Items are processed in list order. A failure is not reported to the caller, which must query
     * isQbePreInstalled afterwards.
     */
    public final void checkInstallPreInstalledQbes(List preInstalledQbes) {
        Iterator iter = preInstalledQbes.iterator();
        while (iter.hasNext()) {
            PreInstalledQbeItem item = (PreInstalledQbeItem) iter.next();
            addAndInstallItem(item);           
        }
    }

    public final Set getAllPreInstalledQbeIds() {
        // HashMap.keySet is a live view, so it reflects items added later.
        return mIdItemMap.keySet();
    }

    public final String getPreInstalledQbeId(String qbeName) {
        // Returns "" when the name was never recorded.
        String ret = "";
        if (mNameItemMap.containsKey(qbeName)) {
            PreInstalledQbeItem item = (PreInstalledQbeItem) mNameItemMap.get(qbeName);
            ret = item.getId();
        }
        return ret;
    }

    public final boolean isQbePreInstalled(String qbeId) {
        return mIdItemMap.containsKey(qbeId);
    }
    
    /**
     * Flags only the ids recorded by earlier checkInstallPreInstalledQbes calls and does nothing
     * if none were recorded.
     */
    public final void makesurePreinstalled(){
    	Set set = getAllPreInstalledQbeIds();
    	Iterator it = set.iterator();
    	while(it.hasNext()){
    		String qbeId = (String)it.next();
    		QbeCore.getInstance().getQbe(qbeId).setPreInstalled(true);
    	}    	
    }
    
}
