/*
 * Background thread that has the engine's TrafficStatManager send its report.
 */
package com.tencent.qube.engine;

final class PrepareThread extends Thread {

	final EngineManager engine;

	PrepareThread(EngineManager engine) {
		super();
		this.engine = engine;
	}

	@Override public final void run() { engine.getSessionState().report(); }
}
