/*
 * Moves the target's position from a start point to an end point set by setRange, which must run
 * first. A ratio of 0 moves by a fixed per-frame step that is clamped so it never passes the end;
 * any other ratio places the point at start plus delta times ratio.
 */
package com.tencent.mtt.animation;

public final class PositionAnimator extends Animator {
		private float stepX = -1;
		private float stepY = -1;
		private float endX;
		private float x;
		private float y;
		private float deltaX;
		private float deltaY;
		private float endY;
		
		private float startX;
		private float startY;
		
		@Override
		public final void update(int frameCount, float ratio) {
			if(ratio == 0) {
				if(stepX == -1) {					
					// The step is computed once and cached, with -1 meaning unset: moving from 0
					// to 100 over 5 frames gives 20 per call.
					stepX = deltaX/frameCount;
				}
				float inc = stepX;
				// 若当前值增长小于终止值
				if(startX > endX) {
					if((x + inc) < endX) {
						inc = endX - x;
					}
				}
				// 若当前值增长大于终止值
				else if(startX < endX) {
					if((x + inc) > endX) {
						inc = endX - x;
					}
				}
				x += inc;
				
				if(stepY == -1) {					
					stepY = deltaY/frameCount;
				}
				inc = stepY;
				// 若当前值增长小于终止值
				if(startY > this.endY) {
					if((y + inc) < this.endY) {
						inc = this.endY - y;
					}
				}
				// 若当前值增长大于终止值
				else if(startY < this.endY) {
					if((y + inc) > this.endY) {
						inc = this.endY - y;
					}
				}
				y += inc;
			} else {				
				// An axis whose start and end are equal keeps its current value.
				if(startX != endX) {
					x = startX + deltaX*ratio;
				}
				if(startY != this.endY) {
					y = startY + deltaY*ratio;
				}
			}
			
			if(target != null) {					
				// Coordinates are truncated, so 33.9 is drawn at 33.
				target.setPosition((int)x, (int)y);
			}
		}
	
		public final void setRange(int sx, int sy, int ex, int ey) {
			startX = sx;
			startY = sy;
			x = startX;
			y = startY;
			
			endX = ex;
			endY = ey;
			
			deltaX = endX - startX;
			deltaY = endY - startY;
		}
		/**
		 * 应用动画初始状态
		 */
		@Override
		public final void applyStart() {
			if(target != null) {
				target.setPosition((int)startX, (int)startY);
			}
		}
		/**
		 * 应用动画结束状态
		 */
		@Override
		public final void applyEnd() {
			if(target != null) {
				target.setPosition((int)endX, (int)endY);
			}
		}
	}
