/*
 * Represents a qbe of type code 1 that launches by loading the URL stored in its manifest under
 * app.launch.web_url into QCubeClient.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.webkit.QCubeClient;

public class QbeHostedApp extends QbeBase {
	public QbeHostedApp(String id, String name, String version, String home,
			int formatVersion) {
		// type 1: hosted app
		super(id, name, version, home, 1,
				formatVersion);
	}
	/**
	 * Returns "" when the manifest lookup throws; that empty string then makes launchable() false.
	 */
	public String getWebUrl() {
		String url = "";
		try {
			url = mManifestParser.getString("app.launch.web_url");
		} catch (QbeManifestParser.ManifestException e) {
			Log.e(TAG, "failed to get app.launch.web_url for packaged app : "
					+ getName());
		}
		return url;
	}
	public boolean lauch() {
		if (!launchable())
			return false;
		QCubeClient.getInstance().doLoadUrl(getWebUrl());
		return true;
	}
	@Override
	public boolean launchable() {
		// For example, the empty fallback URL has length 0 and fails this test, while a URL of 8
		// or more characters passes.
		return getType() == 1 && getWebUrl().length() > 7;
	}
	private static final String TAG = "QbeHostedApp";
}
