/*
 * Animation listener that completes an animated popup's dismissal. When the exit animation ends,
 * it calls the popup's superDismiss, which bypasses the animated override; start and repeat events
 * do nothing.
 */
package com.tencent.qube.dialog;

import android.view.animation.Animation;

final class PopupDismissListener implements Animation.AnimationListener {
	
	final AnimatedPopupWindow popup;

	PopupDismissListener(AnimatedPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		popup.superDismiss();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
