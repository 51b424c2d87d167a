/*
 * Final teardown that shutdown() runs off the caller's thread: it ends the traffic session, stops
 * the UI helper, cancels two notifications, calls startService on the DownloadManager, then kills
 * its own process.
 */
package com.tencent.qube.engine;

import android.app.NotificationManager;
import android.content.Context;

final class ShutdownThread extends Thread {

	final EngineManager engine;

	ShutdownThread(EngineManager engine) {
		super();
		this.engine = engine;
	}

	@Override public final void run() {
		// Reads the fields directly instead of through the getters, so only modules that already
		// exist are touched and none are created during teardown.
		if (engine.sessionState != null) {
			engine.sessionState.endRunning();
			engine.sessionState = null;
		}

		if (engine.uiHelper != null) {
			engine.uiHelper.stopThread();
			engine.uiHelper = null;
		}

		if (engine.accountManager != null) {
			// Dismiss its notifications
			((NotificationManager) EngineManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
			((NotificationManager) EngineManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
		}

		if (engine.cacheStore != null) {
			engine.cacheStore.startService();
		}

		// Ends the whole process, so this must remain the last step.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
