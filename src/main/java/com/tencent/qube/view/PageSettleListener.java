/*
 * Counts down the window switcher's pending card slides as each one finishes; when the count
 * reaches zero it posts message 1, which makes the switcher remove its current page.
 */
package com.tencent.qube.view;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;

final class PageSettleListener implements AnimationListener {
	final WindowSwitcherView pager;
	PageSettleListener(final WindowSwitcherView pager) {
		this(pager, (byte) 0);
	}
	
	private PageSettleListener(final WindowSwitcherView pager, final byte one) {
		this.pager = pager;
	}

	@Override
	public final void onStart() {
	}
	
	@Override
	public final void onFinish(AnimationController e) {
		/** remove the page when all slide animations have finished */
		this.pager.pendingAnims -= 1;
		if (this.pager.pendingAnims == 0) {
			this.pager.handler.sendEmptyMessage(1);
		}
	}
}
