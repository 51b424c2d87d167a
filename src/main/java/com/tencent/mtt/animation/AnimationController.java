/*
 * Runs a group of animators in fixed 25 ms frames. setDuration derives the frame count and resets
 * the counter, applyTo binds each animator to a control and applies its start state, step advances
 * the counter and passes the frame count and a ratio to each animator, and isComplete snaps them
 * to their end states once the counter passes the frame count. start sets the finished flag and
 * notifies the listener; finish and setDuration clear it.
 */
package com.tencent.mtt.animation;

import android.view.animation.Interpolator;

import com.tencent.mtt.controls.UIControl;

import java.util.Vector;

/**
 * 动画控制器
 */
public final class AnimationController {
	/** 帧计数 **/
	private int elapsed = 0;
	/** 动画实例集合 **/
	private Vector animators;
	/** 动画影响的帧总数 **/
	private int frameCount = 0;
	/** 动画时域(ms) **/
	private int duration;
	/** 是否正在动画状态中 **/
	private boolean finished;
	/** 动画线性插值器 **/
	private Interpolator interpolator;
	/** 动画回调监听器 **/
	private AnimationListener listener;
	
	/**
	 * 获取第一个动画实例
	 * @return 如没有则为null
	 */
	public final Animator getFirstAnimator() {
		if(animators != null && !animators.isEmpty()) {
			// When animators has been created but cleared, the Vector is empty and null is
			// returned instead.
			return (Animator)animators.get(0); 
		} else {
			return null; 
		}
	}
		
	/**
	 * 清除所有内置的动画对象实例
	 */
	public final void clearAnimators() {
		if(animators != null) {
			animators.clear();
		}
	}
	
	/**
	 * 设置动画时域(ms)
	 * @param duration
	 */
	public final void setDuration(int duration) {
		this.elapsed = 0;
		this.duration = duration;
		// The frame count is the ceiling of duration / 25, matching STEP: 110 ms gives 4 whole
		// frames plus a 10 ms remainder, so 5 frames.
		frameCount = (this.duration / 25);
		if((this.duration % 25) != 0) {
			frameCount += 1;
		}
		finished = false;
	}
	/**
	 * 设置插值器
	 * @param interpolator 插值器
	 */
	public final void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}
	/**
	 * 设置回调监听器
	 * @param listener
	 */
	public final void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 添加动画对象实例
	 * @param a 动画对象
	 */
	public final void addAnimator(Animator a) {
		if(animators == null) {
			animators = new Vector();
		}
		animators.add(a);		
	}
		
	/**
	 * 将动画初始状态应用到对象上
	 * @param control 目标
	 */
	public final void applyTo(UIControl control) {
		if(animators != null) {
			for(int i = 0; i<animators.size(); i++) {
				Animator animator = (Animator)animators.get(i);				
				animator.setTarget(control);
				animator.applyStart();
			}
		}
	}
	
	/**
	 * 是否处于动画中
	 * @return
	 */
	public final boolean isFinished() {
		return finished;
	}

	private final static int STEP = 25; 
	
	/**
	 * 步进
	 */
	public final void step() {		
		elapsed++;
		
		if(animators != null) {
			float ratio = 0;
			if(interpolator != null) {
				// Without an interpolator the ratio stays 0, and every animator treats 0 as a
				// request for fixed per-frame increments. With a duration of 110, the second step
				// gives 50/110, about 0.45; a duration of 0 yields infinity, which is clamped to
				// 1.
				float r = (float)(elapsed*STEP)/duration;
				r = Math.max(Math.min(r, 1.0f), 0.0f); 
				ratio = interpolator.getInterpolation(r);
			}
			
			for(int i = 0; i<animators.size(); i++) {
				final Animator animator = (Animator)animators.get(i);
				animator.update(frameCount, ratio);
			}
		}
	}
	
	/**
	 * 动画是否已完成
	 */
	public final boolean isComplete() {
		// With 5 frames this turns true after the sixth step, and every later call applies the end
		// states again.
		if(elapsed > frameCount) {
			if(animators != null) {
				for(int i = 0; i<animators.size(); i++) {
					final Animator a = (Animator)animators.get(i);
					a.applyEnd();
				}
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 开始动画
	 */
	public final void start() {
		elapsed = 0;
		finished = true;
		if(listener != null) {
			listener.onStart();
		}
	}
		
	/**
	 * 结束动画
	 */
	public final void finish() {
		// 反馈动画结束状态
		if(listener != null) {
			listener.onFinish(this);
		}
		finished = false;
	}
}
