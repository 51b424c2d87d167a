/*
 * Draws a list of UIControl trees onto a SurfaceView and feeds them touch, key and input-method
 * events. onMeasure stores the spec sizes, and onLayout, when these differ from the current size,
 * resizes and places the widgets and rebuilds the background. redraw and drawRegion lock the
 * surface, paint the background and then each visible widget. While needsRedraw is set and a
 * widget reports a running animation, RedrawHandler schedules the next frame. Touches go to the
 * topmost widget that claims them, and pressedWidget remembers the focus-locked one.
 */
package com.tencent.mtt.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.controls.UIControl;
import com.tencent.mtt.graphics.CanvasUtils;

import java.util.ArrayList;
import java.util.List;

public class CanvasSurfaceView extends SurfaceView implements SurfaceHolder.Callback, RenderTarget {
   
    /**
     * 当前按下的控件
     */
    private UIControl pressedWidget = null;
    
    /**
     * Surface持有者
     */
    private SurfaceHolder holder = null;
    
    /**
     * Current drawing size. Both are zero until the first onLayout with a new measured size, and
     * painting, picture building and widget layout are skipped while either is zero.
     */
    protected int width;
    
    protected int height;
    
    /**
     * 背景色
     */
    protected int backgroundColor = -100;
    
    /**
     * 更新定时器
     */
    private RedrawHandler handler = new RedrawHandler(this);
    
    /**
     * Set by requestRedraw to run the animation loop in redraw and drawRegion; cleared when a
     * frame reports no running animation.
     */
    private boolean needsRedraw = false;
    
    /**
     * 背景图片封装绘制指令
     */
    private Picture picture;
    
    /**
     * 当前display开启中的背景图片
     */
    protected Drawable background;
    
    /**
     * 当前display开启中的小底图片
     */
    protected Bitmap bitmap;
    
    /**
     * DRAW_IN_ORDER paints the background drawable and bitmap directly each frame; DRAW_BY_PIC
     * replays the Picture recorded by rebuildPicture.
     */
    private byte drawMode = 0;
    
    private static final byte DRAW_IN_ORDER = 0;
    
    private static final byte DRAW_BY_PIC = 1;
    
    /**
     * Decide whether the background is stretched to the surface width, height or both; with
     * neither set, DRAW_IN_ORDER leaves the drawable's bounds unchanged.
     */
    protected boolean matchWidth = true, matchHeight = true;
    
    private boolean transparent = false;
    
    /**
     * 界面xy方向的尺寸
     */
    protected int measuredWidth, measuredHeight;
    
    /**
     * Full-surface rectangle used as the dirty area by redraw. It stays null until onLayout, and
     * while it is null drawFrame locks the whole surface.
     */
    private Rect bounds;
    
    /**
     * Draw order is list order, so later widgets paint over earlier ones and are tried first for
     * touches.
     */
    protected List widgets;
    
    private boolean touchEnabled = true;

    /**
     * Surface是否已创建
     */
    protected boolean surfaceReady = false;
    
    /**
     * When non-zero, it is applied as the overlay alpha of each widget added afterwards.
     */
    private int initialState = 0;
    
    private Paint paint = new Paint();
    
    private CanvasSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Registering as the holder's callback lets surfaceCreated and surfaceDestroyed track
        // surfaceReady. setWillNotDraw is on because frames go through the holder, not onDraw.
        holder = getHolder();
        holder.addCallback(this);
             
        setWillNotDraw(true);
        setWillNotCacheDrawing(true);
        setClickable(true);
        setLongClickable(true);
        setFocusableInTouchMode(true);
        setFocusable(true);
        // Focus lets key events reach onKeyPreIme and from there the topmost widget.
        requestFocus();
        
        widgets = new ArrayList();
    }
    
    public CanvasSurfaceView(Context context, AttributeSet attrs, byte b) {
        this(context, attrs);
    }

    /**
     * 绘制位图帧
     * @param invalidRect 需要绘制的区域
     */
    private boolean drawFrame(Rect invalidRect) {
        // Returns true when any widget's drawTree reports an animation still running, which
        // callers use to schedule another frame. A null canvas from lockCanvas means the surface
        // is unavailable, so nothing is drawn and false is returned.
        boolean isAnimationOn = false;
        Canvas canvas = null;
        if (invalidRect != null) {
            canvas = holder.lockCanvas(invalidRect);
        }
        else{
            canvas = holder.lockCanvas();
        }
        
        if (canvas != null) {
            if (width > 0 && height > 0) {
                // 绘制背景色
                if (backgroundColor != -100) {
                    canvas.drawColor(backgroundColor);
                }
                else if (transparent) {
                    // CLEAR mode ignores the color and wipes the locked area to fully transparent
                    // pixels.
                    canvas.drawColor(0xffffffff, PorterDuff.Mode.CLEAR);                    
                }
                
                // 绘制背景图片
                if (background != null) {
                    if (drawMode == DRAW_IN_ORDER) {
                        // Stretches the drawable along each matched axis and keeps its intrinsic
                        // size on the other; with matchWidth only on a 480-wide surface, the
                        // bounds are 0, 0, 480 and the intrinsic height.
                        if (matchWidth && matchHeight)
                            background.setBounds(0, 0, width, height);
                        else if (matchWidth)
                            background.setBounds(0, 0, width, background.getIntrinsicHeight());
                        else if (matchHeight)
                            background.setBounds(0, 0, background.getIntrinsicWidth(), height);
                        background.draw(canvas);
                    }
                    else if (drawMode == DRAW_BY_PIC) {
                        picture.draw(canvas);
                    }
                }
                if (bitmap != null) {
                    if (drawMode == DRAW_IN_ORDER) {
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                    }
                    else if (drawMode == DRAW_BY_PIC) {
                        picture.draw(canvas);
                    }
                }
                
                for (int w = 0; w < widgets.size(); w++) {
                    UIControl ww = (UIControl) widgets.get(w);
                    if (ww.isVisible() && ww != null) {
                        canvas.save();
                        // Each widget draws in its own coordinate space by translating to its left
                        // and top; save and restore undo the shift before the next widget.
                        canvas.translate(ww.getLeft(), ww.getTop());
                        if (ww.drawTree(canvas, invalidRect)) {
                           isAnimationOn = true; 
                        }
                        canvas.restore();
                    }
                }
            }
            
            // Every successful lockCanvas must be paired with this post, or the surface stays
            // locked.
            holder.unlockCanvasAndPost(canvas);
        }
        
        return isAnimationOn;
    }
    
    /**
     * Records the tiled background drawable or bitmap into picture for DRAW_BY_PIC, sized by the
     * match flags, then refreshes each visible widget and redraws. bounds is borrowed as the tile
     * area and set back to the full surface because redraw uses it as the dirty rectangle.
     */
    private void rebuildPicture() {        
        // 构造背景的绘制指令集
        if (width > 0 && height > 0) {
            Canvas offscreen = null;
            if (background != null && drawMode == DRAW_BY_PIC) {
                if (picture == null) {
                    picture = new Picture();
                }
                
                if (matchWidth && matchHeight) {
                    bounds.set(0, 0, width, height);
                    offscreen = picture.beginRecording(width, height);                    
                }
                else if (matchWidth) {
                    bounds.set(0, 0, width, background.getIntrinsicHeight());
                    offscreen = picture.beginRecording(width, background.getIntrinsicHeight());    
                }
                else if (matchHeight) {
                    bounds.set(0, 0, background.getIntrinsicWidth(), height);
                    offscreen = picture.beginRecording(background.getIntrinsicWidth(), height);    
                }
                
                CanvasUtils.tileDrawable(offscreen, bounds, background);
                bounds.set(0, 0, width, height);
            }
            
            if (bitmap != null && drawMode == DRAW_BY_PIC) {
                if (picture == null) {
                    picture = new Picture();
                }
                
                Paint paint = this.paint;

                if (matchWidth && matchHeight) {
                    bounds.set(0, 0, width, height);
                    offscreen = picture.beginRecording(width, height);                    
                }
                else if (matchWidth) {
                    bounds.set(0, 0, width, bitmap.getHeight());
                    offscreen = picture.beginRecording(width, bitmap.getHeight());    
                }
                else if (matchHeight) {
                    bounds.set(0, 0, bitmap.getWidth(), height);
                    offscreen = picture.beginRecording(bitmap.getWidth(), height);    
                }
                
                CanvasUtils.tileBitmap(offscreen, paint, bounds, bitmap);
                bounds.set(0, 0, width, height);
            }
        }
        
        for (int w = 0; w < widgets.size(); w++) {
            UIControl ww = (UIControl) widgets.get(w);
            if (ww.isVisible()) {
                ww.dispatchRefresh();
            }
        }
        redraw();
    }
    
    /**
     * Widgets whose widthMode or heightMode is -2 are sized to the surface minus their margins; a
     * 480-wide surface with margins 10 and 20 gives width 450. Each widget is then placed at its
     * left and top margins unless it has been removed, and it lays out its own children.
     */
    private void layoutWidgets() {
        // 定位
        if (width > 0 && height > 0) {
            for (int w = 0; w < widgets.size(); w++) {
                UIControl ww = (UIControl) widgets.get(w);
                if (ww.widthMode == -2) {
                    ww.setWidth(width - ww.leftMargin - ww.rightMargin);
                }
                if (ww.heightMode == -2) {
                    ww.setHeight(height - ww.topMargin - ww.bottomMargin);
                }
                if (!ww.isRemoved()) {
                    ww.setPosition(ww.leftMargin, ww.topMargin);
                }
                if (ww != null) {
                    ww.layoutChildren();
                }
            }
        }
    }
    
    /**
     * Callers must hand the canvas back through unlockCanvas; a null rect locks the whole surface.
     */
    public final Canvas lockCanvas(Rect rect) {
        Canvas canvas = null;
        if (rect != null) {
            canvas = holder.lockCanvas(rect);
        }
        else{
            canvas = holder.lockCanvas();
        }
        return canvas;
    }
    
    /**
     * Places the surface above the window with a transparent pixel format. The flag also makes
     * drawFrame clear each frame and surfaceCreated reapply these settings.
     */
    public final void setTransparent() {
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        transparent = true;
    }

    // calling the unlockCanvasAndPost() method will post whatever we drew back to the SurfaceHolder and then onto the display
    public final void unlockCanvas(Canvas canvas) {
        holder.unlockCanvasAndPost(canvas);
    }
    
    @Override
    public final void drawRegion(Rect rect) {
        // Uses the same frame logic as redraw but draws only the given rectangle, which
        // RedrawHandler delivers as message 1. Follow-up animation frames are posted as message 0,
        // so they redraw the full bounds.
        if (needsRedraw) {
            final long now = System.currentTimeMillis();
            
            for (int w = 0; w < widgets.size(); w++) {
                UIControl ww = (UIControl) widgets.get(w);
                if (ww.isVisible() && ww != null) {
                    ww.updateAnimation();
                }
            }
            
            boolean isAniOn = drawFrame(rect);
           
            if (isAniOn) {
                // delta is the time spent advancing animations and drawing. With delta 10 ms the
                // next frame is posted 15 ms later; once a frame takes 25 ms or more, the next is
                // posted at once.
                final long delta = System.currentTimeMillis() - now;
                if (delta < 25L) {
                    handler.sendEmptyMessageDelayed(0, 25L - delta);
                }
                else {
                    handler.sendEmptyMessage(0);
                }
            }
            else {
                needsRedraw  = false;
            }
        }
        else {
            // Without needsRedraw, a single frame is drawn and animations are not advanced.
            drawFrame(rect);
        }
    }
    
    public final void addWidget(UIControl widget) {
        if (widgets != null) {
            // The widget is handed this view through setDrawHandler before it joins the draw list;
            // nothing is added while widgets is null.
            widget.setDrawHandler(this);
            widgets.add(widget);
            if (initialState != 0) {
                widget.setOverlayAlpha(initialState);
            }
        }
    }
    
    @Override
    public final void setTouchEnabled(boolean enable) {
        touchEnabled = enable;    
    }
    
    public final boolean isTouchEnabled() {
        return touchEnabled;
    }
    
    /**
     * 清空单元上次点击的记录
     */
    @Override
    public final void clearPressed() {    
        // Detaching a ControlWidget clears its press and its long-press check before the view
        // redraws.
        if (pressedWidget != null) {
            pressedWidget.onDetached();
            pressedWidget = null;
            redraw();
        }
    }
    @Override
    public final void requestRedraw() {
        needsRedraw  = true;
        // Starting the loop before the surface exists is allowed; surfaceCreated draws once the
        // surface is ready.
        if (surfaceReady)
            redraw();
    }

    @Override
    public final void redraw() {
        // Draws the full bounds. While needsRedraw stays true and a widget still animates, each
        // frame schedules the next one through message 0, paced as in drawRegion.
        if (needsRedraw) {
            final long now = System.currentTimeMillis();
            
            for (int w = 0; w < widgets.size(); w++) {
                UIControl ww = (UIControl) widgets.get(w);
                if (ww.isVisible() && ww != null) {
                    ww.updateAnimation();
                }
            }
            
            boolean isAniOn = drawFrame(bounds);
           
            if (isAniOn) {
                final long delta = System.currentTimeMillis() - now;
                if (delta < 25L) {
                    handler.sendEmptyMessageDelayed(0, 25L - delta);
                }
                else {
                    handler.sendEmptyMessage(0);
                }
            }
            else {
                needsRedraw  = false;
            }
        }
        else {
            drawFrame(bounds);
        }
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
       // Only the last-added, topmost widget may supply an input connection; null means none is
       // offered.
       if (widgets != null && widgets.size() > 0) {
           UIControl ww = (UIControl)widgets.get(widgets.size() - 1);
           if (ww != null && ww.isVisible() && ww != null) {
               return ww.createInputConnection(outAttrs);
           }
       }
       
       return null;
    }
        
    /**
     * Called by the OS when it's time to draw
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pressedWidget != null) {
            UIControl ww = pressedWidget;
         
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The topmost visible widget sees keys before the input method, and its result decides
        // whether the key is consumed; false lets normal dispatch go on.
        if (widgets != null && widgets.size() > 0) {
            UIControl ww = (UIControl)widgets.get(widgets.size() - 1);
            if (ww != null && ww.isVisible() && ww != null) {
                return ww.dispatchKey(keyCode, event);
            }
        }
        
        return false;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (pressedWidget != null) {
            UIControl ww = pressedWidget;
          
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Widgets are relaid and the background rebuilt only when the measured size differs from
        // the current one, for example after a change from 480x800 to 800x480.
        if (width != measuredWidth || height != measuredHeight) {
            int w = measuredWidth, h = measuredHeight;
            width = w;
            height = h;
            if (bounds == null) {
                bounds = new Rect();
            }
            bounds.set(0, 0, width, height);
            layoutWidgets();
            rebuildPicture();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes straight from the specs whatever their mode, so the view takes exactly
        // the size its parent offers.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        measuredWidth = width;
        measuredHeight = height; 
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
       
        // With touch disabled, every event is consumed and dropped.
        if (!touchEnabled) {
           return true; 
        }
        
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        UIControl child = null;
        // Searches from the last widget down so that the one painted on top gets the first chance.
        for (int w = widgets.size() - 1; w >= 0; w--) {
            UIControl ww = (UIControl)widgets.get(w);
            if (ww != null && ww.isVisible() && ww != null
                    && ww.isVisibleToUser()) {
                child = ww.findTouchTarget(event, x, y);
                if (child != null) {
                    break;
                }
            }
        }
        if (child != null || event.getAction() == MotionEvent.ACTION_DOWN) {
            final int action = event.getAction();
            // A down on a focus-locked widget makes it pressedWidget and detaches any different
            // previous one; a down that no widget claims detaches the previous one and redraws.
            if (action == MotionEvent.ACTION_DOWN) {
                if (child != null) {
                    if (child.isFocusLocked() && child.isVisible()) {
                        if (pressedWidget == null) {
                            pressedWidget = child;
                        } 
                        else if (pressedWidget != child) {
                            pressedWidget.onDetached();
                            pressedWidget = child;
                        }
                    }
                }
                else {
                    if (pressedWidget != null) {
                        pressedWidget.onDetached();
                        pressedWidget = null;     
                        redraw();
                    }
                }
            }
            
            // Returning false for an unclaimed down means the rest of that gesture is not
            // delivered to this view.
            handled  = child != null;
        }
        
        return handled;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        redraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Transparency that was requested before the surface existed is applied again now.
        if (transparent) {
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            transparent = true;
        }
        surfaceReady = true;
        redraw();
        // A second plain frame follows whenever needsRedraw is false after the first pass.
        if (!needsRedraw) {
            redraw();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // requestRedraw stops drawing while this is false; drawFrame itself skips drawing whenever
        // lockCanvas returns null.
        surfaceReady = false;
    }
}
