/*
 * Callback for a view's open, close and cancel events.
 */
package com.tencent.qube.view;

public abstract interface ViewCallback {
	public abstract void onOpen();

	abstract public void onClose();

	abstract public void onCancel();
}
