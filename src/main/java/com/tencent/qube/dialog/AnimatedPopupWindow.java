/*
 * A popup window that animates its content out before closing: dismiss() starts an exit animation,
 * and that animation's listener calls superDismiss() when it ends, so the real PopupWindow
 * dismissal happens only after the animation.
 */
package com.tencent.qube.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.tencent.smtt.R;

final class AnimatedPopupWindow extends PopupWindow {

	View contentView;
	final HistoryDialog owner;
	Animation.AnimationListener dismissListener = new PopupDismissListener(this);
	
	public AnimatedPopupWindow(HistoryDialog history, View contentView) {
		// -2 is WRAP_CONTENT, so the popup is sized to its content in both directions.
		super(contentView, -2, -2);
		this.owner = history;
		this.contentView = contentView;
	}

	void superDismiss() {
		super.dismiss();
	}
	
	// plays the exit animation; the popup is dismissed when it ends
	@Override
	public final void dismiss() {
		Animation anim = AnimationUtils.loadAnimation(owner.context, R.anim.popup_exit_urloper);
		anim.setAnimationListener(dismissListener);
		contentView.startAnimation(anim);
	}
}
