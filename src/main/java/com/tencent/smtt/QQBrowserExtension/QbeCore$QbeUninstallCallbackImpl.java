package com.tencent.smtt.QQBrowserExtension;

import com.tencent.smtt.extension.ExtensionManager;

/**
 * Forwards uninstall success and then reloads the extension manager.
 */
class QbeCore$QbeUninstallCallbackImpl implements
		com.tencent.smtt.QQBrowserExtension.IQbeUninstallCallback {

	private com.tencent.smtt.QQBrowserExtension.IQbeUninstallCallback callback;

	public QbeCore$QbeUninstallCallbackImpl(
			com.tencent.smtt.QQBrowserExtension.IQbeUninstallCallback eventHandler) {
		super();
		callback = eventHandler;
	}

	@Override
	public void onUninstallSuccess(final String qbe_id,
			final Object eventPrivateData) {
		callback.onUninstallSuccess(qbe_id, eventPrivateData);
		ExtensionManager.getInstance().reload();
	}

}
