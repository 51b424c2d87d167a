/*
 * Implements a tree of drawable controls that lay out, paint, animate and route input through a
 * parent/children hierarchy onto a shared RenderTarget. Layout runs top-down: layoutChildren sizes
 * weighted children, recurses into each child, then stacks the children along one axis by
 * orientation and gravity. Painting also runs top-down through drawControl, which picks one of
 * three paths per control: a cached bitmap, a recorded Picture, or live drawing of background,
 * children and overlay. Animations raise cacheDepth on every ancestor so their Picture caches are
 * bypassed while a descendant moves, and updateAnimation lowers it again when the animation
 * completes. Absolute positions are cached lazily in cachedX/cachedY and must be reset with
 * resetCachedPosition whenever geometry changes above them.
 */
package com.tencent.mtt.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.graphics.CanvasUtils;
import com.tencent.mtt.render.CanvasSurfaceView;
import com.tencent.mtt.render.RenderTarget;
import com.tencent.qube.engine.EngineManager;

import java.util.Vector;

/**
 * Positions (left, top) are relative to the parent's content origin. Children are painted from
 * first to last, so later children appear on top, and key, touch and input lookups scan them from
 * last to first.
 */
public class UIControl {
	/**
	 * Marks cachedX/cachedY as not yet computed. getAbsoluteX/Y and redrawRegion compute the value
	 * on first use.
	 */
	protected static final int CACHED_POSITION_NULL = -10000;

	private AnimationController animator;
	protected Path clipPath;
	protected RectF clipRectF;
	protected UIControl parent;
	protected Vector children;
    private Object tag;
	protected Drawable background;
	protected Drawable foreground;
	public int leftMargin;
	public int topMargin;
	public int rightMargin;
	public int bottomMargin;
	protected int paddingLeft;
	protected int paddingTop;
	protected int paddingRight;
	protected int paddingBottom;
	protected int width;
	protected int height;
	protected int left;
	protected int top;
	protected int scrollX;
	protected int scrollY;
	/**
	 * -1 means the control keeps a fixed size and -2 means it takes a share of the parent's free
	 * space in proportion to weight. setWidth/setHeight set these modes when passed -1 or -2.
	 */
	public byte widthMode;
	public byte heightMode;
	protected int weight;
	/**
	 * -100 is the "no fill" value: drawBackground skips the colour fill only for exactly -100.
	 */
	protected int backgroundColor;
	protected int defaultColor;
	/**
	 * 1 stretches bitmap over bounds, 2 tiles it, 3 repeats it horizontally, and any other value
	 * draws it once at bitmapLeft/bitmapTop.
	 */
	protected byte backgroundMode;
	protected Bitmap bitmap;
	protected boolean fillWidth;
	protected boolean fillHeight;
	protected int bitmapLeft;
	protected int bitmapTop;
	protected RenderTarget drawHandler;
	private boolean hasAnimation;
	private boolean visible;
	private boolean attached;
	protected boolean focusLocked;
	protected boolean checked;
	protected byte orientation;
	protected byte gravity;
	protected byte alignSelf;
	protected boolean laidOut;
	protected boolean cacheEnabled;
	/**
	 * Counts animating descendants. While it is above zero, drawControl skips the Picture cache
	 * for this control and draws live.
	 */
	private int cacheDepth;
	protected boolean dirty;
	protected Bitmap cacheBitmap;
	protected Picture cachedPicture;
	protected boolean useBitmapCache;
	protected int cacheBgColor;
	protected float scaleX;
	protected float scaleY;
	protected int pivotX;
	protected int pivotY;
	private int alpha;
	/**
	 * Guards cacheBitmap. drawControl and buildCache(true) both synchronize on it. Java monitors
	 * are reentrant, so buildCache may call drawControl while the lock is held.
	 */
	private final Object lock;
	/**
	 * When non-null, clipCanvas clips to a rounded rectangle. Path.addRoundRect reads these as x/y
	 * radius pairs and needs at least eight values.
	 */
	private float[] cornerRadii;
	private int cachedX;
	private int cachedY;
    protected Paint paint;

    /**
     * Scratch rectangle reused by many drawing and redraw methods. Each user overwrites it first,
     * so its value is only meaningful right after it is set.
     */
    protected Rect bounds;
	/**
	 * Used only when drawHandler is a CanvasSurfaceView. 0 asks for a full redraw, 1 repaints the
	 * parent's background and then this control, and 2 repaints this control alone.
	 */
	protected byte redrawMode;
	protected boolean removed;

	/**
	 * Sums left offsets up the parent chain. The starting control adds its own scroll only when
	 * boolean1 is true, while every ancestor adds its scroll. Example: child left 10, parent left
	 * 5 with scrollX -3, root left 0 gives 10 + (5 - 3) + 0 = 12.
	 */
	private int computeLeft(boolean boolean1) {
		int v1 = this.left;
		if(boolean1) {
			v1 += this.scrollX;
		}

		return this.parent == null ? v1 : v1 + this.parent.computeLeft(true);
	}

	/**
	 * Sets bounds for the background bitmap: the full control when both fill flags are set, or the
	 * control's size on the filled axis with the bitmap's own size on the other. With neither flag
	 * set, bounds keeps its previous value.
	 */
	private void onStart() {
		if(this.fillWidth && this.fillHeight) {
			this.bounds.set(0, 0, this.width, this.height);
			return;
		}

		if(this.fillWidth) {
			this.bounds.set(0, 0, this.width, this.bitmap.getHeight());
			return;
		}

		if(this.fillHeight) {
			this.bounds.set(0, 0, this.bitmap.getWidth(), this.height);
		}
	}

	/**
	 * Records background, children and overlay into picture at the control's local origin. The
	 * result can then be replayed by drawControl instead of walking the subtree again.
	 */
	private void drawToPicture(Picture picture) {
		Canvas canvas = picture.beginRecording(this.width, this.height);
		if(this.alpha >= 0 && this.alpha < 255) {
			// Alpha values from 0 to 254 need an offscreen layer. 31 is the combined value of all
			// Canvas save flags.
			canvas.saveLayerAlpha(0.0f, 0.0f, ((float)this.width), ((float)this.height), this.alpha, 31);
		}
		else {
			canvas.save();
		}

		this.drawBackground(canvas);
		this.bounds.set(0, 0, this.width, this.height);
		this.drawChildren(canvas, this.bounds);
		this.drawOverlay(canvas);
		canvas.restore();
		picture.endRecording();
	}

	/**
	 * Paints this control at the current canvas origin and returns true when an animation in the
	 * subtree still needs another frame. Empty controls (width or height of zero or less) draw
	 * nothing and return false. The boolean1 parameter lets the bitmap-cache path be bypassed,
	 * which buildCache relies on to render into the bitmap without recursing.
	 */
	private boolean drawControl(Canvas canvas, Rect rect, boolean boolean1) {
		boolean boolean2 = false;
		if(this.width <= 0 || this.height <= 0) {
			return false;
		}

		synchronized(this.lock) {
			if(this.useBitmapCache && boolean1) {
				// buildCache can leave cacheBitmap null on OutOfMemoryError, and the drawBitmap
				// below is then skipped.
				if(this.cacheBitmap == null) {
					this.buildCache(false);
				}

				if(this.hasAnimation && this.animator != null) {
					boolean2 = true;
				}

				this.saveLayer(canvas);
				this.applyScale(canvas);
				this.clipCanvas(canvas);
				if(this.cacheBitmap != null) {
					canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.paint);
				}
				canvas.restore();
				return boolean2;
			}

			// Picture path: used only when no descendant is animating. The recording is refreshed
			// only while dirty is set, so size changes and invalidateAll are what trigger
			// re-recording.
			if(this.cacheEnabled && this.cacheDepth == 0) {
				if(this.dirty && !this.hasAnimation) {
					if(this.cachedPicture == null) {
						this.cachedPicture = new Picture();
					}

					this.drawToPicture(this.cachedPicture);
					this.dirty = false;
				}

				if(this.hasAnimation && this.animator != null) {
					boolean2 = true;
				}

				this.saveLayer(canvas);
				this.applyScale(canvas);
				this.clipCanvas(canvas);
				this.cachedPicture.draw(canvas);
				canvas.restore();
				return boolean2;
			}

			// Live path: every step runs each frame, and the result comes from the children unless
			// this control itself is animating.
			this.saveLayer(canvas);
			this.applyScale(canvas);
			this.clipCanvas(canvas);
			this.drawBackground(canvas);
			if(this.hasAnimation && this.animator != null) {
				this.drawChildren(canvas, rect);
				boolean2 = true;
			}
			else {
				boolean2 = this.drawChildren(canvas, rect);
			}
			this.drawOverlay(canvas);
			canvas.restore();
			return boolean2;
		}
	}

	/**
	 * Same walk as computeLeft, using top and scrollY.
	 */
	private int computeTop(boolean boolean1) {
		int v1 = this.top;
		if(boolean1) {
			v1 += this.scrollY;
		}

		return this.parent == null ? v1 : v1 + this.parent.computeTop(true);
	}

	/**
	 * Renders the control into an RGB_565 bitmap filled first with cacheBgColor, so the cached
	 * image has no transparency. With boolean1 true it runs under lock and reallocates when the
	 * size no longer matches. With false it only allocates when no bitmap exists yet. On
	 * OutOfMemoryError the cache is left null and nothing is drawn.
	 */
	private void buildCache(boolean boolean1) {
		Canvas canvas;
		if(this.width > 0 && this.height > 0) {
			if(boolean1) {
				synchronized(this.lock) {
					if(this.cacheBitmap == null || this.cacheBitmap.getWidth() != this.width
							|| this.cacheBitmap.getHeight() != this.height) {
						try {
							this.cacheBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
						}
						catch(OutOfMemoryError e) {
							this.cacheBitmap = null;
							return;
						}
					}

					canvas = new Canvas(this.cacheBitmap);
					canvas.drawColor(this.cacheBgColor);
					// Passing false keeps drawControl off the bitmap-cache path, so rendering the
					// cache cannot reenter this method.
					this.drawControl(canvas, null, false);
				}
			}
			else {
				if(this.cacheBitmap == null) {
					try {
						this.cacheBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
					}
					catch(OutOfMemoryError e) {
						this.cacheBitmap = null;
						return;
					}
				}

				canvas = new Canvas(this.cacheBitmap);
				canvas.drawColor(this.cacheBgColor);
				this.drawControl(canvas, null, false);
			}
		}
	}

	/**
	 * Undoes startAnimation's increments. With boolean1 false the starting control itself is not
	 * decremented, but every ancestor is. Any control whose depth reaches zero is marked dirty so
	 * its Picture is re-recorded without the finished animation frozen into it.
	 */
	private void updateCacheDepth(boolean boolean1) {
		UIControl control = this;
		do {
			if(boolean1) {
				--control.cacheDepth;
			}

			if(control.cacheDepth == 0) {
				control.dirty = true;
			}

			if(control.parent == null) {
				break;
			}

			boolean1 = true;
			control = control.parent;
		}
		while(true);

	}

	/**
	 * Clips drawing to the control's own rectangle, rounded when cornerRadii is set, so children
	 * and backgrounds cannot paint outside it.
	 */
	private void clipCanvas(Canvas canvas) {
		if(this.cornerRadii != null) {
			if(this.clipPath == null) {
				this.clipPath = new Path();
			}

			this.clipPath.reset();
			if(this.clipRectF == null) {
				this.clipRectF = new RectF();
			}

			this.clipRectF.set(0.0f, 0.0f, ((float)this.width), ((float)this.height));
			this.clipPath.addRoundRect(this.clipRectF, this.cornerRadii, Path.Direction.CW);
			canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
			return;
		}

		this.bounds.set(0, 0, this.width, this.height);
		canvas.clipRect(this.bounds, Region.Op.INTERSECT);
	}

	/**
	 * Propagates the attached flag to the whole subtree. redrawRegion does nothing for a control
	 * that is not attached.
	 */
	private void setAttachedRecursive(boolean boolean1) {
		this.attached = boolean1;
		if(this.children != null && this.children.size() > 0) {
			for(int i = 0; i < this.children.size(); ++i) {
				((UIControl)this.children.get(i)).setAttachedRecursive(this.attached);
			}
		}
	}

	/**
	 * The pivot is only filled in when it is -1, so a pivot set explicitly through setScale is
	 * kept.
	 */
	private void applyScale(Canvas canvas) {
		if(this.scaleX != 1 || this.scaleY != 1) {
			// An unset pivot defaults to the center and is kept from then on
			if(this.pivotX == -1) {
				this.pivotX = this.width / 2;
			}

			if(this.pivotY == -1) {
				this.pivotY = this.height / 2;
			}

			canvas.scale(this.scaleX, this.scaleY, this.pivotX, this.pivotY);
		}
	}

	public final int getLeft() {
		return this.left;
	}

	/**
	 * Asks visible children from topmost to bottommost and returns the first non-null connection.
	 * A control with no children returns null.
	 */
	public final InputConnection createInputConnection(EditorInfo editorInfo) {
		if(this.children != null && this.children.size() > 0) {
			for(int i = this.children.size() - 1; i >= 0; --i) {
				UIControl control = ((UIControl)this.children.get(i));
				if(control.visible) {
					InputConnection inputConnection = control.createInputConnection(editorInfo);
					if(inputConnection != null) {
						return inputConnection;
					}
				}
			}
		}

		return null;
	}

	public final RenderTarget getDrawHandler() {
		return this.drawHandler;
	}

	public final UIControl getParent() {
		return this.parent;
	}

	/**
	 * Searches visible children from topmost down, translating x/y into this control's content
	 * space by subtracting left/top. The base implementation never returns itself, so only
	 * subclasses that override this can end the search with a result.
	 */
	public UIControl findTouchTarget(MotionEvent motionEvent, int x, int y) {
		if(this.children != null && this.children.size() > 0) {
			int i;
			for(i = this.children.size() - 1; i >= 0; --i) {
				UIControl control = (UIControl)this.children.get(i);
				if(control.visible) {
					int tmp = x - this.left;
					int tmp2 = y - this.top;
					// Skips children scrolled fully out of this control's viewport, using the same
					// test as drawChildren.
					if(control.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
						// Action 0 is MotionEvent.ACTION_DOWN. Only a down event must land inside
						// the child, while move and up events are offered to every visible child
						// in view.
						if(motionEvent.getAction() == 0 && !control.contains(tmp, tmp2)) {
							continue;
						}

						UIControl result = control.findTouchTarget(motionEvent, tmp, tmp2);
						if(result != null) {
							return result;
						}
					}
				}
			}
		}

		return null;
	}

	public final Object getTag() {
		return this.tag;
	}

	public final void setAlignSelf(byte b) {
		this.alignSelf = b;
	}

	/**
	 * Pass -1 as a pivot to have applyScale centre it at draw time. Only a real change of scale
	 * invalidates the parent chain, but the pivot is stored every time.
	 */
	public final void setScale(float f, float f2, int pivotLeft, int pivotTop) {
		boolean changed;
		changed = false;
		if(this.scaleX != f) {
			this.scaleX = f;
			changed = true;
		}

		if(this.scaleY != f2) {
			this.scaleY = f2;
			changed = true;
		}

		if(changed && this.parent != null) {
			this.parent.invalidateAll();
		}

		this.pivotX = pivotLeft;
		this.pivotY = pivotTop;
	}

	public final void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}

	/**
	 * Draws up to three layers in order: the colour fill, the background drawable, then bitmap
	 * according to backgroundMode. Paint colour is reset to -1 (opaque white) after the fill
	 * because the same paint is shared with other drawing.
	 */
	protected void drawBackground(Canvas canvas) {
		if(this.backgroundColor != -100) {
			this.paint.setColor(this.backgroundColor);
			this.bounds.set(0, 0, this.width, this.height);
			this.paint.setAntiAlias(false);
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(this.bounds, this.paint);
			this.paint.setColor(-1);
		}

		if(this.background != null) {
			this.background.setBounds(0, 0, this.width, this.height);
			this.background.draw(canvas);
		}

		if(this.bitmap == null) {
			return;
		}

		if(this.backgroundMode == 1) {
			this.onStart();
			if(!this.bitmap.isRecycled()) {
				this.paint.setFilterBitmap(true);
				canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
				this.paint.setFilterBitmap(false);
			}
			return;
		}
		else if(this.backgroundMode == 2) {
			this.onStart();
			// onStart sets bounds to fill whichever axes have their fill flag set.
			CanvasUtils.tileBitmap(canvas, this.paint, this.bounds, this.bitmap);
			return;
		}
		else if(this.backgroundMode == 3) {
			this.onStart();
			// A negative bitmapTop crops that many rows off the top of the bitmap. Example:
			// bitmapTop -20 gives srcTop 20, so source rows 20 to the bitmap height are drawn with
			// a matching height.
			int srcTop = -this.bitmapTop;
			if(!this.bitmap.isRecycled()) {
				// Repeat the bitmap horizontally across the bounds, shifted up by bitmapTop
				canvas.save();
				canvas.clipRect(this.bounds, Region.Op.INTERSECT);
				// Rounds up so the last partial column is drawn and then cut by the clip. Example:
				// bounds width 100 and bitmap width 30 give 3 columns plus 1 for the remainder of
				// 10, so 4 columns.
				int columns = this.bounds.width() / this.bitmap.getWidth();
				if(this.bounds.width() % this.bitmap.getWidth() != 0) {
					++columns;
				}

				int drawX = this.bounds.left;
				int drawY = this.bounds.top;
				for(int i = 0; i < columns; ++i) {
					canvas.drawBitmap(this.bitmap, new Rect(0, srcTop, this.bitmap.getWidth(), this.bitmap.getHeight()),
							new Rect(drawX, drawY, this.bitmap.getWidth() + drawX, this.bitmap.getHeight() - srcTop), this.paint);
					drawX += this.bitmap.getWidth();
				}

				canvas.restore();
			}
			return;
		}

		// Default mode draws the bitmap once at its offset, unscaled.
		canvas.drawBitmap(this.bitmap, ((float)this.bitmapLeft), ((float)this.bitmapTop), this.paint);
	}

	public final void redraw(Rect rect) {
		this.redrawRegion(rect, false);
	}

	/**
	 * Pushes a redraw of this control, or of rect in surface coordinates, to the draw handler.
	 * boolean1 clears the locked area to transparent first. Nothing happens while the control is
	 * hidden, detached, or has no handler.
	 */
	public final void redrawRegion(Rect rect, boolean boolean1) {
		Canvas canvas;
		if(this.visible && this.attached && this.drawHandler != null) {
			// Handlers other than CanvasSurfaceView manage their own drawing and only receive the
			// request.
			if(!(this.drawHandler instanceof CanvasSurfaceView)) {
				if(rect == null) {
					this.drawHandler.redraw();
				}
				else {
					this.drawHandler.drawRegion(rect);
				}

				return;
			}

			CanvasSurfaceView cv = ((CanvasSurfaceView)this.drawHandler);
			int top;
			int left;
			switch(this.redrawMode) {
				case 0: {
					this.drawHandler.redraw();
					break;
				}
				// Mode 1 paints only the dirty area of the surface. The parent's background is
				// repainted underneath so pixels this control no longer covers are restored.
				case 1: {
					if(rect == null) {
						if(this.cachedX == CACHED_POSITION_NULL) {
							this.cachedX = this.computeLeft(false);
						}

						left = this.cachedX;
						if(this.cachedY == CACHED_POSITION_NULL) {
							this.cachedY = this.computeTop(false);
						}

						top = this.cachedY;
						this.bounds.set(left, top, left + this.width, top + this.height);
					}
					else {
						this.bounds.set(rect.left, rect.top, rect.right, rect.bottom);
					}

					UIControl control = this.parent;
					// lockCanvas may return null, for example when the surface is not ready, in
					// which case this redraw is dropped.
					canvas = cv.lockCanvas(this.bounds);
					if(canvas != null) {
						canvas.save();
						if(boolean1) {
							canvas.drawColor(0, PorterDuff.Mode.CLEAR);
						}

						if(control != null) {
							// Repaint the parent's background under this control first
							if(control.cachedX == CACHED_POSITION_NULL) {
								control.cachedX = control.computeLeft(false);
							}

							top = control.cachedX;
							if(control.cachedY == CACHED_POSITION_NULL) {
								control.cachedY = control.computeTop(false);
							}

							// Moves to the parent's absolute origin to paint its background there.
							// The next translate then offsets by this control's position relative
							// to the parent.
							canvas.translate(top, control.cachedY);
							control.drawBackground(canvas);
							canvas.translate(this.left, this.top);
						}
						else {
							if(this.cachedX == CACHED_POSITION_NULL) {
								this.cachedX = this.computeLeft(false);
							}

							top = this.cachedX;
							if(this.cachedY == CACHED_POSITION_NULL) {
								this.cachedY = this.computeTop(false);
							}

							canvas.translate(top, this.cachedY);
						}

						this.drawControl(canvas, this.bounds, true);
						canvas.restore();
						cv.unlockCanvas(canvas);
					}

					break;
				}
				// Mode 2 is like mode 1 but skips the parent's background, so only this control's
				// own pixels are refreshed.
				case 2: {
					if(rect == null) {
						if(this.cachedX == CACHED_POSITION_NULL) {
							this.cachedX = this.computeLeft(false);
						}

						left = this.cachedX;
						if(this.cachedY == CACHED_POSITION_NULL) {
							this.cachedY = this.computeTop(false);
						}

						top = this.cachedY;
						this.bounds.set(left, top, left + this.width, top + this.height);
					}
					else {
						this.bounds.set(rect.left, rect.top, rect.right, rect.bottom);
					}

					canvas = cv.lockCanvas(this.bounds);
					if(canvas != null) {
						canvas.save();
						if(boolean1) {
							canvas.drawColor(0, PorterDuff.Mode.CLEAR);
						}

						if(this.cachedX == CACHED_POSITION_NULL) {
							this.cachedX = this.computeLeft(false);
						}

						top = this.cachedX;
						if(this.cachedY == CACHED_POSITION_NULL) {
							this.cachedY = this.computeTop(false);
						}

						canvas.translate(top, this.cachedY);
						this.drawControl(canvas, this.bounds, true);
						canvas.restore();
						cv.unlockCanvas(canvas);
					}
				}
			}

			return;
		}

	}

	public void setDrawHandler(RenderTarget renderTarget) {
		this.drawHandler = renderTarget;
		if(this.children != null && this.children.size() > 0) {
			for(int i = 0; i < this.children.size(); ++i) {
				((UIControl)this.children.get(i)).setDrawHandler(renderTarget);
			}
		}
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public void setVisible(boolean boolean1) {
		this.visible = boolean1;
		this.setAttachedRecursive(this.visible);
	}

	public final boolean contains(int x, int y) {
		return x >= this.left && x <= this.left + this.width && y >= this.top && y <= this.top + this.height;
	}

	public final boolean dispatchKey(int n, KeyEvent key) {
		if(this.children != null && this.children.size() > 0) {
			for(int i = this.children.size() - 1; i >= 0; --i) {
				UIControl control = (UIControl)this.children.get(i);
				if(control.visible) {
					if(control.dispatchKey(n, key)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Paints visible children in list order, skipping those outside the scrolled viewport. Each
	 * child is drawn with the canvas moved to its scrolled position and restored afterwards.
	 * Returns true if any child asked for another frame.
	 */
	protected boolean drawChildren(Canvas canvas, Rect rect) {
		int i;
		boolean redraw = false;
		if(this.children != null && this.children.size() > 0) {
			int size = this.children.size();
			for(i = 0; i < size; ++i) {
				UIControl children1 = (UIControl)this.children.get(i);
				if(children1.visible) {
					if(children1.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
						canvas.save();
						// A scroll of -100 moves content up by 100: a child with top 150 is drawn
						// at 50.
						canvas.translate(this.scrollX + children1.left, this.scrollY + children1.top);
						if(children1.drawControl(canvas, rect, true)) {
							redraw = true;
						}
						canvas.restore();
					}
				}
			}

			return redraw;
		}

		return false;
	}

	/**
	 * Appends the control on top of existing children, gives it this control's draw handler, and
	 * sets it as the parent. The child is not removed from any previous parent's list.
	 */
	public void addChild(UIControl control) {
		if(this.children == null) {
			this.children = new Vector();
		}

		control.setDrawHandler(this.drawHandler);
		control.parent = this;
		this.children.add(control);
	}

	public final int getTop() {
		return this.top;
	}

	protected void drawOverlay(Canvas canvas) {
		if(this.overlayAlpha != 0) {
			// Darken the control with a black layer of the given alpha
			this.paint.setARGB(this.overlayAlpha, 0, 0, 0);
			this.bounds.set(0, 0, this.width, this.height);
			this.paint.setAntiAlias(false);
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(this.bounds, this.paint);
			this.paint.setColor(-1);
		}
	}

	/**
	 * Returns null for no children or an empty list.
	 */
	public final UIControl getFirstChild() {
		return this.children == null || this.children.size() <= 0 ? null : ((UIControl)this.children.get(0));
	}

	public final Vector getChildren() {
		return this.children;
	}

	/**
	 * Sizes weighted children from the free space, lays each child out recursively, then places it
	 * along the stacking axis. Orientation 1 stacks vertically and 0 horizontally. Controls with
	 * no size yet are skipped entirely, and layout state and cached positions are reset first
	 * because positions are about to change.
	 */
	public void layoutChildren() {
		int offsetX;
		int offsetY;
		int i;
		UIControl children2;
		int offset;
		if(this.width <= 0 || this.height <= 0) {
			return;
		}

		this.laidOut = true;
		this.resetCachedPosition();
		if(this.children != null) {
			if(this.children.size() != 0) {
				int size = this.children.size();
				// Stacks with bottom or right gravity are filled backwards from the far edge
				if(this.orientation == 1) {
					if(this.gravity != 0 && this.gravity != 4) {
						offsetX = 0;
						offsetY = this.height;
					}
					else {
						offsetX = 0;
						offsetY = 0;
					}
				}
				else if(this.orientation == 0) {
					if(this.gravity != 2 && this.gravity != 4) {
						offsetX = this.width;
						offsetY = 0;
					}
					else {
						offsetX = 0;
						offsetY = 0;
					}
				}
				else {
					offsetY = 0;
					offsetX = 0;
				}
				// Per-weight-unit width for horizontal stacks, or the full width for vertical
				// ones.
				int maxWidth = this.computeAvailableWidth();
				int availableHeight = this.height;
				if(this.orientation != 0) {
					int staticHeight = 0;
					int weightedHeight = 0;
					offset = this.children.size();
					for(i = 0; i < offset; ++i) {
						UIControl children1 = (UIControl)this.children.get(i);
						if(children1.visible) {
							if(!children1.removed) {
								if(children1.heightMode == -1) {
									staticHeight += children1.height;
									staticHeight = children1.bottomMargin + (children1.topMargin + staticHeight);

								}else {
									weightedHeight += children1.weight;
								}
							}
						}
					}

					// Height per weight unit left over after the fixed-size children
					if(staticHeight < availableHeight && weightedHeight > 0) {
						// Example: height 300 with fixed children totalling 100 and weights 1 and
						// 2 gives (300 - 100) / 3 = 66 per unit, so the weighted children get 66
						// and 132 before margins.
						availableHeight = (availableHeight - staticHeight) / weightedHeight;
					}
					else {
						availableHeight = -1;
					}
				}

				for(i = 0; i < size; ++i) {
					children2 = (UIControl)this.children.get(i);
					if(children2.visible) {
						if(children2.widthMode == -2) {
							// A weighted child's size is its weight times the per-unit value minus
							// its margins, and setWidth marks the cache dirty only when this
							// differs from the current width.
							children2.setWidth(children2.weight * maxWidth - children2.leftMargin - children2.rightMargin);

						}
						if(children2.heightMode == -2) {
							children2.setHeight(children2.weight * availableHeight - children2.topMargin - children2.bottomMargin);

						}
						// Children are laid out before placement so their final width and height
						// are known when computing offsets.
						children2.layoutChildren();
						// Removed children are still sized and laid out but take no position and
						// no space in the stack.
						if(!children2.removed) {
							// Cross-axis alignment: alignSelf 0 or a non-zero leading margin
							// aligns to the start, alignSelf 2 or a trailing margin aligns to the
							// end, and other values centre. With the defaults (alignSelf 1, zero
							// margins) the child is centred.
							if(this.orientation == 1) {
								if(this.gravity == 1) {
									if(children2.alignSelf != 0 && children2.leftMargin == 0) {
										if(children2.alignSelf == 2 || children2.rightMargin != 0) {
											children2.left = offsetX + this.width - children2.width - children2.rightMargin;
											children2.top = offsetY - children2.height - children2.bottomMargin;
										}
										else {
											children2.left = (this.width - children2.width) / 2 + offsetX;
											children2.top = offsetY - children2.height - children2.bottomMargin;
										}
									}
									else {
										children2.left = children2.leftMargin + offsetX;
										children2.top = offsetY - children2.height - children2.bottomMargin;
									}

								} else if(this.gravity == 0) {
									if(children2.alignSelf != 0 && children2.leftMargin == 0) {
										if(children2.alignSelf == 2 || children2.rightMargin != 0) {
											children2.left = offsetX + this.width - children2.width - children2.rightMargin;
											children2.top = children2.topMargin + offsetY;
										}
										else {
											children2.left = (this.width - children2.width) / 2 + offsetX;
											children2.top = children2.topMargin + offsetY;
										}
									}
									else {
										children2.left = children2.leftMargin + offsetX;
										children2.top = children2.topMargin + offsetY;
									}

								} else if(children2.alignSelf == 0 || children2.leftMargin != 0) {

									children2.left = children2.leftMargin + offsetX;
									children2.top = (this.height - children2.height) / 2 + offsetY;
								} else if(children2.alignSelf == 2 || children2.rightMargin != 0) {
									children2.left = offsetX + this.width - children2.width - children2.rightMargin;
									children2.top = (this.height - children2.height) / 2 + offsetY;
								} else {
									children2.left = (this.width - children2.width) / 2 + offsetX;
									children2.top = (this.height - children2.height) / 2 + offsetY;
								}

							}
							else if(this.orientation == 0) {
								if(this.gravity == 3) {
									if(children2.alignSelf != 0 && children2.topMargin == 0) {
										if(children2.alignSelf == 2 || children2.bottomMargin != 0) {
											children2.left = offsetX - children2.width - children2.rightMargin;
											children2.top = offsetY + this.height - children2.height - children2.bottomMargin;
										}
										else {
											children2.left = offsetX - children2.width - children2.rightMargin;
											children2.top = (this.height - children2.height) / 2 + offsetY;
										}
									}
									else {
										children2.left = offsetX - children2.width - children2.rightMargin;
										children2.top = children2.topMargin + offsetY;
									}
								} else if(this.gravity == 2) {
									if(children2.alignSelf != 0 && children2.topMargin == 0) {
										if(children2.alignSelf == 2 || children2.bottomMargin != 0) {
											children2.left = children2.leftMargin + offsetX;
											children2.top = offsetY + this.height - children2.height - children2.bottomMargin;
										}
										else {
											children2.left = children2.leftMargin + offsetX;
											children2.top = (this.height - children2.height) / 2 + offsetY;
										}
									}
									else {
										children2.left = children2.leftMargin + offsetX;
										children2.top = children2.topMargin + offsetY;
									}
								}
								else {
									if(children2.alignSelf != 0 && children2.topMargin == 0) {
										if(children2.alignSelf == 2 || children2.bottomMargin != 0) {
											children2.left = (this.width - children2.width) / 2 + offsetX;
											children2.top = offsetY + this.height - children2.height - children2.bottomMargin;
										}
										else {
											children2.left = (this.width - children2.width) / 2 + offsetX;
											children2.top = (this.height - children2.height) / 2 + offsetY;
										}
									}
									else {
										children2.left = (this.width - children2.width) / 2 + offsetX;
										children2.top = children2.topMargin + offsetY;
									}
								}
							}

							// Advances the stacking offset by the child's size plus both margins,
							// forward for gravity 0 (vertical) or 2 (horizontal), and backward
							// otherwise.
							if(this.orientation == 1) {
								if(this.gravity == 0){
									offsetY+=children2.height + children2.topMargin+children2.bottomMargin;
								}else {
									offsetY-=children2.height + children2.topMargin+children2.bottomMargin;
								}

							}
							else if(this.orientation == 0) {
								if(this.gravity == 2){
									offsetX+=children2.width + children2.leftMargin + children2.rightMargin;
								}else {
									offsetX-=children2.width + children2.leftMargin + children2.rightMargin;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Keeps gravity valid for the new axis: vertical stacks turn horizontal gravities 2 and 3 into
	 * 0, and horizontal stacks turn vertical gravities 0 and 1 into 2.
	 */
	public final void setOrientation(byte b) {
		this.orientation = b;
		if(this.orientation == 1) {
			if(this.gravity == 2 || this.gravity == 3) {
				this.gravity = 0;
			}
		}
		else if(this.orientation == 0 && (this.gravity == 0 || this.gravity == 1)) {
			this.gravity = 2;
		}

	}

	/**
	 * Passing -1 or -2 only changes the size mode and keeps the current dimension.
	 */
	public final void setSize(int width, int height) {
		this.setWidth(width);
		this.setHeight(height);
		this.resetCachedPosition();
	}

	/**
	 * applyTo runs before animator is stored and hasAnimation is already true. Each ancestor's
	 * cacheDepth is raised by one so they draw live while this control moves. updateAnimation
	 * undoes this when the animation completes.
	 */
	public final void startAnimation(AnimationController aniController) {
		this.hasAnimation = true;
		aniController.applyTo(this);
		this.animator = aniController;
		if(this.parent != null) {
			UIControl control = this.parent;
			do {
				++control.cacheDepth;
				if(control.parent == null) {
					break;
				}

				control = control.parent;
			}
			while(true);

		}

	}

	/**
	 * Puts the control at index 0, so it is painted first (behind its siblings) and checked last
	 * for key and touch input.
	 */
	public final void insertChild(UIControl control) {
		if(this.children == null) {
			this.children = new Vector();
		}

		if(this.children.size() >= 0) {
			control.setDrawHandler(this.drawHandler);
			control.parent = this;
			this.children.insertElementAt(control, 0);
		}

	}

	/**
	 * Edges that only touch count as intersecting.
	 */
	public final boolean intersects(int x, int y, int w, int h) {
		return this.left + this.width >= x && this.top + this.height >= y && this.left <= x + w && this.top <= y + h;
	}

	/**
	 * Entry point for painting a subtree onto an external canvas. The return value tells the
	 * caller whether to schedule another frame.
	 */
	public final boolean drawTree(Canvas canvas, Rect rect) {
		return this.drawControl(canvas, rect, true);
	}

	public final int getRight() {
		return this.left + this.width;
	}

	/**
	 * Recurses because every descendant's absolute position depends on this control's position and
	 * scroll.
	 */
	public void resetCachedPosition() {
		this.cachedX = -10000;
		this.cachedY = -10000;
		if(this.children == null || this.children.size() <= 0) {
			return;
		}

		for(int i = 0; i < this.children.size(); ++i) {
			((UIControl)this.children.get(i)).resetCachedPosition();
		}

	}

	/**
	 * 255 or any value outside 0..254 draws without an alpha layer. A change invalidates the
	 * parent chain so cached images pick up the new alpha.
	 */
	public void setAlpha(int n) {
		if(this.alpha != n) {
			this.alpha = n;
			if(this.parent != null) {
				this.parent.invalidateAll();
			}
		}

	}

	protected final void saveLayer(Canvas canvas) {
		if(this.alpha >= 0 && this.alpha < 255) {
			canvas.saveLayerAlpha(new RectF(0.0f, 0.0f, ((float) this.width), ((float) this.height)), this.alpha, 31);
			return;
		}

		canvas.save();
	}

	public final boolean isVisibleToUser() {
		return this.visibleToUser;
	}

	/**
	 * Only compares against the right and bottom edges of the given rectangle.
	 */
	public final boolean isOutside(int x, int y, int w, int h) {
		return this.left > x + w || this.top > y + h;
	}

	public final int getBottom() {
		return this.top + this.height;
	}

	public final boolean isRemoved() {
		return this.removed;
	}

	public final int getWidth() {
		return this.width;
	}

	public void onAttached() {
	}

	public final boolean isLaidOut() {
		return this.laidOut;
	}

	public final int getHeight() {
		return this.height;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	/**
	 * Returns the width per weight unit for horizontal stacks, or -1 when fixed children fill the
	 * space or no child is weighted. Vertical stacks get the full width. It reads children without
	 * a null check, so callers must ensure the list exists, as layoutChildren does.
	 */
	protected int computeAvailableWidth() {
		int availableWidth = this.width;
		if(this.orientation != 1) {
			int staticWidth = 0;
			int weightedWidth = 0;
			int size = this.children.size();
			for(int i = 0; i < size; ++i) {
				UIControl children2 = (UIControl)this.children.get(i);
				if(children2.visible) {
					if(children2.removed) {
						continue;
					}

					if(children2.widthMode == -1) {
						staticWidth += children2.width + children2.leftMargin + children2.rightMargin;
					}
					else {
						weightedWidth += children2.weight;
					}
				}
			}

			// Width per weight unit left over after the fixed-size children
			if(staticWidth < availableWidth && weightedWidth > 0) {
				availableWidth = (availableWidth - staticWidth) / weightedWidth;
			}
			else {
				availableWidth = -1;
			}

		}

		return availableWidth;
	}

	public void onDetached() {
	}

	public final boolean isFocusLocked() {
		return this.focusLocked;
	}

	protected final int getTopInternal() {
		return this.top;
	}

	public final void setOverlayAlpha(int n) {
		this.overlayAlpha = n;
	}

	/**
	 * Lazily computes the absolute left, including ancestors' scroll but not this control's own,
	 * and reuses it until resetCachedPosition.
	 */
	public final int getAbsoluteX() {
		if(this.cachedX == -10000) {
			this.cachedX = this.computeLeft(false);
		}

		return this.cachedX;
	}

	/**
	 * Loads a drawable from the engine context's resources. A control whose size fields are still
	 * at the constructor's -1 adopts the drawable's intrinsic size.
	 */
	public final void setBackgroundRes(int res) {
		Drawable background = EngineManager.getInstance().getContext().getResources().getDrawable(res);
		if(background == null) {
			return;
		}

		this.background = background;
		if(this.width == -1 && this.height == -1) {
			int intrinsicWidth = this.background.getIntrinsicWidth();
			int intrinsicHeight = this.background.getIntrinsicHeight();
			this.setWidth(intrinsicWidth);
			this.setHeight(intrinsicHeight);
			this.resetCachedPosition();
		}

	}

	/**
	 * The base class only forwards the refresh to visible children, last first.
	 */
	public void dispatchRefresh() {
		if(this.children != null && this.children.size() > 0) {
			for(int i = this.children.size() - 1; i >= 0; --i) {
				UIControl control = (UIControl)this.children.get(i);
				if(control.visible) {
					control.dispatchRefresh();
				}
			}
		}

	}

	public final int getAbsoluteY() {
		if(this.cachedY == -10000) {
			this.cachedY = this.computeTop(false);
		}

		return this.cachedY;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	/**
	 * Bubbles the request to the root. The base root ignores it, so a subclass at the top must act
	 * on it.
	 */
	public void requestLayout() {
		if(this.parent != null) {
			this.parent.requestLayout();
		}
	}

	/**
	 * -1 and -2 are mode values and leave width unchanged. Any real change marks the Picture cache
	 * dirty when caching is enabled.
	 */
	public final void setWidth(int nWidth) {
		if(nWidth == -1) {
			this.widthMode = -1;
			return;
		}

		if(nWidth == -2) {
			this.widthMode = -2;
			return;
		}

		if(this.width != nWidth) {
			if(this.cacheEnabled) {
				this.dirty = true;
			}

			this.width = nWidth;
		}

	}

	/**
	 * Advances this control's animation, then recurses into visible children so the whole tree
	 * steps once per call.
	 */
	public void updateAnimation() {
		if(this.hasAnimation && this.animator != null) {
			// The Picture is refreshed before start so the animation begins from the current
			// content.
			if(!this.animator.isFinished()) {
				if(this.dirty) {
					if(this.cachedPicture == null) {
						this.cachedPicture = new Picture();
					}

					this.drawToPicture(this.cachedPicture);
					this.dirty = false;
				}

				this.animator.start();
			}

			this.animator.step();
			// On completion the animator is released and ancestors' cacheDepth is lowered, letting
			// them return to cached drawing.
			if(this.animator.isComplete()) {
				this.animator.finish();
				this.hasAnimation = false;
				this.animator = null;
				this.updateCacheDepth(false);
			}
		}

		if(this.children == null || this.children.size() <= 0) {
			return;
		}

		int size = this.children.size();
		for(int i = 0; i < size; ++i) {
			UIControl children1 = (UIControl)this.children.get(i);
			if(children1.visible) {
				children1.updateAnimation();
			}
		}

	}

	public final void setHeight(int nHeight) {
		if(nHeight == -1) {
			this.heightMode = -1;
		}
		else if(nHeight == -2) {
			this.heightMode = -2;
		}
		else if(this.height != nHeight) {
			if(this.cacheEnabled) {
				this.dirty = true;
			}

			this.height = nHeight;
		}
	}

	public final void markRemoved() {
		this.removed = true;
	}

	public final void setRedrawFull() {
		this.redrawMode = (byte) 1;
	}

	public final void resetWeight() {
		this.weight = 1;
	}

	/**
	 * Dirties this control and every ancestor up to the root. This control's bitmap cache is
	 * rebuilt before the ancestors are handled.
	 */
	public final void invalidateAll() {
		if(this.cacheEnabled) {
			this.dirty = true;
		}

		if(this.useBitmapCache) {
			this.buildCache(true);
		}

		if(this.parent != null) {
			this.parent.invalidateAll();
		}

	}

	public final void setGravityDefault() {
		this.gravity = 2;
	}

	public final void lockFocus() {
		this.focusLocked = true;
	}

	/**
	 * Clears each child's parent and draw handler before emptying the list, so detached children
	 * no longer redraw onto the old target.
	 */
	public final void removeAllChildren() {
		int i;
		UIControl children1;
		if(this.children != null && this.children.size() > 0) {
			for(i = this.children.size() - 1; i >= 0; --i) {
				children1 = (UIControl)this.children.get(i);
				children1.parent = null;
				children1.setDrawHandler(((RenderTarget)null));
			}

			this.children.removeAllElements();
			return;
		}

	}

	/**
	 * -1 is not the -100 "no fill" value, so drawBackground still fills with it, which as ARGB is
	 * opaque white.
	 */
	public final void clearBackgroundColor() {
		this.backgroundColor = -1;
	}

	protected final void markLaidOut() {
		this.laidOut = true;
		this.resetCachedPosition();
	}

	/**
	 * A null rect makes redrawRegion cover this control's whole area at its absolute position.
	 */
	public final void refresh() {
		this.redrawRegion(null, false);
	}
	/**
	 * Starts visible, attached, unsized with fixed size modes, horizontal with gravity 2 and
	 * centred cross-axis alignment (alignSelf 1), fully opaque, unscaled, and with all caches off.
	 */
	public UIControl() {
		super();
		this.width = -1;
		this.height = -1;
		this.scrollX = 0;
		this.scrollY = 0;
		this.widthMode = -1;
		this.heightMode = -1;
		this.weight = 1;
		// -100 is the "no fill" value that drawBackground checks for.
		this.backgroundColor = -100;
		this.defaultColor = -100;
		this.backgroundMode = -1;
		this.fillWidth = true;
		this.fillHeight = true;
		this.bitmapLeft = 0;
		this.bitmapTop = 0;
		this.hasAnimation = false;
		this.visible = true;
		this.attached = true;
		this.focusLocked = false;
		this.checked = false;
		this.orientation = 0;
		this.gravity = 2;
		this.laidOut = false;
		this.alignSelf = 1;
		this.cacheEnabled = false;
		this.cacheDepth = 0;
		this.dirty = true;
		this.useBitmapCache = false;
		this.cacheBgColor = -1;
		this.scaleX = 1f;
		this.scaleY = 1f;
		this.pivotX = -1;
		this.pivotY = -1;
		this.alpha = 255;
		this.lock = new Object();
		this.cornerRadii = null;
		this.cachedX = -10000;
		this.cachedY = -10000;
		this.bounds = new Rect();
		this.redrawMode = 0;
		this.removed = false;
        this.paint = new Paint();
		this.visibleToUser = true;
		this.pressed = false;
		this.overlayAlpha = 0;
	}

	protected boolean visibleToUser;

	protected boolean pressed;
	protected int overlayAlpha;
}
