/*
 * Posts one tick 200 ms ahead and advances the AudioView's frame when the tick arrives.
 */
package com.tencent.qube.audio;

import android.os.Handler;
import android.os.Message;

final class AudioViewRedrawHandler extends Handler {
	final AudioView view;

	AudioViewRedrawHandler(final AudioView view) {
		this.view = view;
	}

	public final void scheduleRedraw() {
		// Dropping any pending tick first keeps at most one queued, so extra calls don't speed up
		// the animation.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), 200);
	}

	@Override
	public final void handleMessage(final Message msg) {
		view.advanceFrame();
	}
}
