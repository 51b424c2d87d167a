/*
 * Fades the target's alpha from a start value toward an end value; reset sets 255 to 0 and must
 * run before any update. The fixed step is range / frameCount, so 5 frames give -51 per call. A
 * nonzero ratio gives 255 - 255 * ratio, for example 127.5 at 0.5, which is truncated to 127.
 */
package com.tencent.mtt.animation;

/**
 * Alpha变化器
 */
public final class ValueAnimator extends Animator {
	/** 值变化步长 **/
	private float step = -1.0f;
	/** 起始值 **/
	private float startValue;
	/** 终止值 **/
	private float endValue;
	/** 当前值 **/
	private float value;
	/** 终止值与起始值之差 **/
	private float range;

	/**
	 * 复位状态(从255变化到0)
	 */
	public final void reset() {
		startValue = 255;
		endValue = 0;
		value = startValue;
		range = (endValue - startValue);
	}
	

	@Override
	public final void update(int frameCount, float ratio) {
		// 若未确定差值
		if(ratio == 0) {
			// 若未确定步长
			if(step == -1.0f) {
				// 确定步长
				step = (range / frameCount);
			}
			// 计算当前值的增量
			float inc = step;
			// 若当前值增长小于终止值
			if(startValue > endValue) {
				// The final step is clamped so the value lands exactly on the end value.
				if((value + inc) < endValue) {
					inc = endValue - value;
				}
			}
			// 若当前值增长大于终止值
			else if(startValue < endValue) {
				if((value + inc) > endValue) {
					inc = endValue - value;
				}
			}
			// 增加当前值
			value += inc;
		}
		
		else {
			value = startValue + range*ratio;
		}
		
		if(target != null) {
			target.setAlpha((int)value);
			
		}
	}
	/**
	 * 应用动画初始状态
	 */
	@Override
	public final void applyStart() {
		if(target != null) {
			target.setAlpha((int)startValue);
		}
	}
	/**
	 * 应用动画结束状态
	 */
	@Override
	public final void applyEnd() {
		if(target != null) {
			target.setAlpha((int)endValue);
		}
	}
}
