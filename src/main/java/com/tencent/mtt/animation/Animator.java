package com.tencent.mtt.animation;

import com.tencent.mtt.controls.UIControl;

/**
 * 动画基类
 */
public abstract class Animator {
	/** 绘图目标 **/
	protected UIControl target;
	/**
	 * 更新目标
	 * @param frameCount 帧数
	 * @param ratio 插值比例(为0时按步长递增)
	 */
	public abstract void update(int frameCount, float ratio);
	/**
	 * 设置绘图目标
	 * @param target 目标
	 */
	public final void setTarget(UIControl target) {
		// The target may be null; every subclass checks it before drawing.
		this.target = target;
	}
	
	/**
	 * 应用动画初始状态
	 */
	public abstract void applyStart();
	/**
	 * 应用动画结束状态
	 */
	public abstract void applyEnd();
	
}
