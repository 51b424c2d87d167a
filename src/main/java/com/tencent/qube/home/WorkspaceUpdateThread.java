/*
 * Thread that saves one workspace screen, chosen by index, off the caller's thread.
 */
package com.tencent.qube.home;

final class WorkspaceUpdateThread extends Thread {
	final Workspace workspace;
	final int index;

	WorkspaceUpdateThread(Workspace workspace, int index) {
		this.workspace = workspace;
		this.index = index;
	}

	@Override
	public final void run() {
		workspace.saveScreen(index);
	}
}
