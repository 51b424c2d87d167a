package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.webkit.QCubeClient;

public class QbePackagedApp extends QbeBase 
{
	private static final String TAG = "QbePackagedApp";
	
	public QbePackagedApp(String id, String name, String version, String installTime, int isProperlyXported)
	{
		// type 0: packaged app
		super(id, name, version, installTime, 0,isProperlyXported);
	}
	
	/**
	 * Returns "" when the manifest has no local path.
	 */
	public String getLocalUrl()
	{
		String ret = "";
		try {
			ret = mManifestParser.getString("app.launch.local_path");
		} catch (QbeManifestParser.ManifestException e) {
			Log.e(TAG, "failed to get " + "app.launch.local_path" + " for packaged app : " + getName());
		}
		// Convert relative path to qube scheme url
		if (ret.length() > 1) {
			String qbe_root = QbeCore.getInstance().getQbeInstallDirectoryJNI();
			ret = "qube://" + getHome().substring(qbe_root.length()) + ret;
		}
		return ret;
	}
	
	public boolean lauch()
	{
		if(false == launchable())
			return false;
		
		QCubeClient.getInstance().doLoadUrl(getLocalUrl());
		return true;
	}
	
	@Override
	public boolean launchable()
	{
		return getType() == 0 && getLocalUrl().length() > 7;
	}
}
