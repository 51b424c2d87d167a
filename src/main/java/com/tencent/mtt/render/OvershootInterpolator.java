/*
 * Ease-out curve for the scroller, going from 0 at t 0 to 1 at t 1. FlingScroller sets the tension
 * to 0 before each scroll, making the curve (t-1)^3 + 1, so t 0.5 maps to 0.875.
 */
package com.tencent.mtt.render;

import android.view.animation.Interpolator;

final class OvershootInterpolator implements Interpolator {
	private float tension;
	final FlingScroller owner;

	public OvershootInterpolator(FlingScroller owner) {
		this.owner = owner;
		this.tension =1.3f;
	}

	/**
	 * 重置拉力
	 */
	public final void resetTension() {
		// 重新设置拉力参数
		tension = 0.0f;
	}

	@Override
	public final float getInterpolation(final float t) {
		// _o(t) = t * t * ((tension + 1) * t + tension)
		// o(t) = _o(t - 1) + 1
		final float t2 = (float) t - 1.0f;
		return (t2 * t2 * ((tension + 1.0f) * t2 + tension) + 1.0f);
	}
}
