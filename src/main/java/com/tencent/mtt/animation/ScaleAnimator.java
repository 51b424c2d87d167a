/*
 * Animates the target's horizontal and vertical scale between two pairs of ratios, optionally
 * around a pivot. setRange or setRangeWithPivot must run first. The pivot stays at its default of
 * -1 until setRangeWithPivot supplies one, and setRange leaves any earlier pivot in place. Updates
 * use either fixed steps or an interpolated ratio, and every update, start and end passes both
 * scales plus the pivot to the target.
 */
package com.tencent.mtt.animation;

	public final class ScaleAnimator extends Animator {
		private float endX;
		private float startX;
		private float x;
		private float deltaY;
		private int pivotX = -1;
		private float endY;
		private float startY;
		private float y;
		private float stepX = -1;
		private float stepY = -1;
		private float deltaX;
		private int pivotY = -1;
	
		/**
		 * 缩放线性变换
		 * @param startX 起始水平比例
		 * @param startY 起始垂直比例
		 * @param endX 终止水平比例
		 * @param endY 终止垂直比例
		 */
		public final void setRange(float startX, float startY, float endX, float endY) {
			this.startX = startX;
			this.startY = startY;
			this.x = this.startX;
			this.y = this.startY;
			
			this.endX = endX;
			this.endY = endY;
			
			this.deltaX = this.endX - this.startX;
			this.deltaY = this.endY - this.startY;
		}
		
		/**
		 * 缩放线性变换
		 * @param startX 起始水平比例
		 * @param startY 起始垂直比例
		 * @param endX 终止水平比例
		 * @param endY 终止垂直比例
		 * @param pivotX 缩放中心X
		 * @param pivotY 缩放中心Y
		 */
		public final void setRangeWithPivot(float startX, float startY, float endX, float endY, int pivotX, int pivotY) {
			this.startX = startX;
			this.startY = startY;
			this.x = this.startX;
			this.y = this.startY;
			
			this.endX = endX;
			this.endY = endY;
			this.pivotX = pivotX;
			this.pivotY = pivotY;
			
			this.deltaX = this.endX - this.startX;
			this.deltaY = this.endY - this.startY;
		}
		
		@Override
		public final void update(int frameCount, float ratio) {
			if(ratio == 0) {
				if(stepX == -1) {					
					// Steps are cached on first use: scaling from 0.5 to 1.0 over 5 frames adds
					// 0.1 per call, and the last step is trimmed so 1.0 is not passed.
					stepX = (deltaX/frameCount);
				}
				if(stepY == -1) {					
					stepY = (deltaY/frameCount);
				}
				
				float inc = stepX;
				// 若当前值增长大于终止值
				if(startX > endX) {
					if((x + inc) < endX) {
						inc = endX - x;
					}
				}
				// 若当前值增长小于终止值
				else if(startX < endX) {
					if((x + inc) > endX) {
						inc = endX - x;
					}
				}
				x += inc;
				
				inc = stepY;
				// 若当前值增长大于终止值
				if(startY > this.endY) {
					if((y + inc) < this.endY) {
						inc = this.endY - y;
					}
				}
				// 若当前值增长小于终止值
				else if(startY < this.endY) {
					if((y + inc) > this.endY) {
						inc = this.endY - y;
					}
				}
				y += inc;
			} else {
				// Both axes default to 1.0, and only an axis whose start or end differs from 1.0
				// is interpolated. For example, 1.0 to 2.0 at ratio 0.5 gives 1.5, while 1.0 to
				// 1.0 stays at 1.0.
				x = y = 1.0f;
				// 初始化默认值为一倍(如果动画没有在X轴方向上进行比例变化区间分配, 则缺省值作为变量传递给引擎处理)
				if((startX != 1.0f || this.endX != 1.0f) ) {
					x = startX + deltaX*ratio;
				}
				// 同上
				if((startY != 1.0f || this.endY != 1.0f) ) {
					y = startY + deltaY*ratio;
				}
			}
			
			if(target != null) {
				target.setScale(x, y, pivotX, pivotY);
			}
		}
		/**
		 * 应用动画初始状态
		 */
		@Override
		public final void applyStart() {
			if(target != null) {
				target.setScale(startX, startY, pivotX, pivotY);
			}
		}
		/**
		 * 应用动画结束状态
		 */
		@Override
		public final void applyEnd() {
			if(target != null) {
				target.setScale(endX, endY, pivotX, pivotY);
			}
		}
	}
