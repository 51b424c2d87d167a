package com.tencent.smtt.QQBrowserExtension;

import com.tencent.smtt.extension.ExtensionManager;

import java.util.Set;

/**
 * Forwards every install event to the caller's handler unchanged.
 */
class QbeCore$QbeInstallCallbackImpl implements
		com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback {

	private com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback callback;

	public QbeCore$QbeInstallCallbackImpl(
			com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback eventHandler) {
		super();
		callback = eventHandler;
	}

	/**
	 * The caller is notified first and the extension manager reloads afterwards, so the handler
	 * runs before the reload.
	 */
	@Override
	public void onInstallSuccess(final QbeSource qbeSource,
			final QbeBase app, final Object eventPrivateData) {
		callback.onInstallSuccess(qbeSource, app, eventPrivateData);
		ExtensionManager.getInstance().reload();
	}

	@Override
	public boolean onOverrideInstalledQbe(final QbeSource qbeSource,
			final QbeBase qbe, final Object eventPrivateData) {
		return callback.onOverrideInstalledQbe(qbeSource, qbe,
				eventPrivateData);
	}

	@Override
	public boolean onPermissionRequest(final QbeSource qbeSource,
			Set qbe_permissions, final Object eventPrivateData) {
		return callback.onPermissionRequest(qbeSource, qbe_permissions,
				eventPrivateData);
	}

}
