/*
 * Runnable that startupAsync runs on a new thread, doing the four state loads in the same order
 * onForeground uses.
 */
package com.tencent.qube.engine;

final class StartupTask implements Runnable {

	final EngineManager engine;

	StartupTask(EngineManager engine) {
		super();
		this.engine = engine;
	}

	@Override public final void run() {
		engine.getSessionState().loadPreferences();
		engine.getWupManager().refreshIdentity();
		engine.getHistoryManager().refresh();
		engine.getCacheStore().loadPendingTasks();
	}
}
