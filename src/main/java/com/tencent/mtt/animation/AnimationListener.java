package com.tencent.mtt.animation;

/**
 * 动画回调监听器
 */
public interface AnimationListener {
	/**
	 * 动画开始事件
	 */
	public void onStart();
	/**
	 * 动画结束事件
	 * @param controller 动画源控制器
	 */
	public void onFinish(AnimationController controller);
}
