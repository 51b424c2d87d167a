/*
 * Reports a successful uninstall with the package id and the caller's param.
 */
package com.tencent.smtt.QQBrowserExtension;

public interface IQbeUninstallCallback {
	public void onUninstallSuccess(String id, Object param);
}
