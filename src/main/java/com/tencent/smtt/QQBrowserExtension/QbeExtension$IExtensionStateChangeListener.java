package com.tencent.smtt.QQBrowserExtension;

/**
 * Called after the enabled flag has already changed.
 */
public interface QbeExtension$IExtensionStateChangeListener {
	void onEnabled(QbeExtension extension);

	void onDisabled(QbeExtension extension);
}
