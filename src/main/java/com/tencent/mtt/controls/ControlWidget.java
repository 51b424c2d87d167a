/*
 * Implements a tappable control on top of UIControl. findTouchTarget turns down, move, up and
 * cancel events into a pressed flag, a click callback and a delayed long-press check, while
 * drawBackground paints a state-dependent fill color, foreground drawable and bitmap. A press
 * posts a LongPressTask on a Handler shared by all widgets; if it runs and the PressCondition
 * passes, longPressFired is set and the following release skips the ClickListener. Leaving the
 * bounds, cancel, release and detach each remove the pending task. The pressed, checked, selected
 * and enabled flags decide what drawBackground and drawOverlay paint.
 */
package com.tencent.mtt.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.mtt.graphics.CanvasUtils;
import com.tencent.mtt.graphics.Point2;
import com.tencent.qube.engine.EngineManager;

/**
 * 基本控制单元(按钮、标签)
 * 
 */
public class ControlWidget extends UIControl {
    /**
     * 单击监听者
     */
    protected ClickListener clickListener;
    
    /**
     * 按下值
     */
    protected boolean pressed = false;
    
    /**
     * 每个单元通用的Handler
     */
    private static Handler handler = new Handler();
    
    /**
     * 长按监测任务
     */
    private LongPressTask longPressTask;
    
    /**
     * 长按事件已触发
     */
    boolean longPressFired;
    
    /** 是否可用 */
    protected boolean enabled = true;
    
    /** 是否可交互 */
    protected boolean interactive = false;
    
    /**
     * Foreground drawn while pressed; it overrides the checked and selected drawables, but
     * disabledDrawable still wins when the widget is disabled.
     */
    protected Drawable pressedDrawable;
    
    /**
     * Foreground used while checked (not while selected); it ranks just above the plain background
     * drawable.
     */
    protected Drawable selectedDrawable;
    
    /**
     * When true and foregroundDrawable is set, that drawable replaces the checked-state one in
     * drawBackground.
     */
    protected boolean selected;
    
    protected Drawable foregroundDrawable;
    
    /**
     * Foreground for a disabled widget; drawBackground tests it last, so it wins over every other
     * state drawable.
     */
    protected Drawable disabledDrawable;
    
    /**
     * Used only when drawableSize is null: true stretches the foreground over the whole widget,
     * false centers it at its intrinsic size.
     */
    private boolean fillDrawable = true;

    /**
     * When set, the foreground is drawn at this fixed size and centered, whatever fillDrawable
     * says.
     */
    private Point2 drawableSize = null;
    
    /**
     * -100 means no pressed fill, because drawBackground only paints a color that differs from
     * -100.
     */
    protected int pressedColor = -100;
    
    /**
     * Consulted by passesCheck; while it is null, long presses never fire.
     */
    private PressCondition checker;
    
    public int layer;
    
    private boolean roundCorners = false;
    
    /**
     * Per-corner radii for the pressed overlay path; when null, the overlay is a plain rectangle.
     */
    private float[] cornerRadii2 = null;
    
    /**
     * Shrink the pressed overlay rectangle inward from each widget edge.
     */
    private int insetLeft, insetTop, insetRight, insetBottom;

    /**
     * Fill color of the pressed overlay in drawOverlay.
     */
    private int borderColor;
    
    public ControlWidget() {
        lockFocus();    
    }

    /**
     * Returns this widget when it consumes the event and null otherwise, so the caller keeps
     * searching other controls.
     */
    @Override
    public UIControl findTouchTarget(MotionEvent event, int posx, int posy) {
        UIControl result = this;
        
        // The base-class lookup is tried only while the widget is unscaled, and a control it finds
        // takes precedence over this widget.
        if (scaleX == 1.0d && scaleY == 1.0d) {
            UIControl ww = super.findTouchTarget(event, posx, posy);
            if (ww != null) {           
                return ww;
            }
        }

        // A widget that is neither enabled nor interactive ignores all events. An interactive but
        // disabled one still starts a long-press check on down, but it is never pressed and never
        // returns itself.
        if (!enabled && !interactive) return null;
        
        boolean handled = false;
        final int action = event.getAction();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 坐标有效性
                int offsetX = 0, offsetY = 0;
                // When scaled with a pivot set, the hit box starts pivot pixels past left and
                // spans scaleX times the width. For left 10, pivotX 20, scaleX 0.5 and width 100,
                // x must fall between 30 and 80.
                if (scaleX != 1.0d && pivotX != -1) offsetX = pivotX;
                if (scaleY != 1.0d && pivotY != -1) offsetY = pivotY;
                if (posx >= left + offsetX && posx <= left + offsetX + scaleX * width 
                    && posy >= top + offsetY && posy <= top + offsetY + scaleY * height) {
                    if (enabled) {
                        pressed = true;
                        handled = true;
                    }
                    
                    // The tap timeout is subtracted in startLongPress, so the check runs that much
                    // earlier than the full system long-press timeout after the down.
                    startLongPress(ViewConfiguration.getTapTimeout());
                }
                
                if (handled) {
                    invalidateAll();
                    refresh();
                    return result;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (enabled && pressed) {
                    pressed = false;
                    // A focus-locked widget stays checked after release, which switches
                    // drawBackground to defaultColor and the checked drawable.
                    if (focusLocked) {
                        checked = true;
                    }
                    invalidateAll();
                    // A release after a fired long press does not count as a click.
                    if (!longPressFired && !longPressFired) {
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                    refresh();
                    handled = true;
                }
                
                // The pending long-press check is dropped on every up, even when the press was
                // already cleared.
                if (longPressTask != null) {
                    if (longPressTask != null) {
                        handler.removeCallbacks(longPressTask);
                    }
                }
                
                if (handled) {
                    return result;
                }
                break;
            case MotionEvent.ACTION_MOVE:                
                // While pressed, the widget claims move events. The move that leaves the scaled
                // bounds clears the press and the long-press check; later moves and the up then
                // return null and produce no click.
                if (pressed) {
                    offsetX = 0;
                    offsetY = 0;
                    if (scaleX != 1.0d && pivotX != -1) offsetX = pivotX;
                    if (scaleY != 1.0d && pivotY != -1) offsetY = pivotY;
                    if (!(posx >= left + offsetX && posx <= left + offsetX + scaleX * width)
                            || !(posy >= top + offsetY && posy <= top + offsetY + scaleY * height)) {
                        pressed = false;
                        if (longPressTask != null) {
                            if (longPressTask != null) {
                                handler.removeCallbacks(longPressTask);
                            }
                        }
                        invalidateAll();
                        refresh();
                    }
                    handled = true;
                }
                
                if (handled) {
                    return result;
                }         
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the press and the long-press check, then falls through to return
                // null.
                pressed = false;
                if (longPressTask != null) {
                    if (longPressTask != null) {
                        handler.removeCallbacks(longPressTask);
                    }
                }
            default:
                break;
        }
        
        return null;
    }
    
    /**
     * The resource is resolved through the engine's context at call time; onAttached clears this
     * reference again.
     */
    public final void setPressedResource(int midResId) {
        pressedDrawable = EngineManager.getInstance().getContext().getResources().getDrawable(midResId);
    }
    
    @Override
    protected void drawBackground(Canvas canvas) {
        Drawable foreground = background;
        /** 按状态选择背景色 */      
        int color = this.backgroundColor;
        // Color precedence runs backgroundColor, then defaultColor when checked, then pressedColor
        // when pressed; a checked and pressed widget with both set uses pressedColor.
        if (checked && defaultColor != -100)  {
            color = defaultColor;
        }   
        
        if (pressed && pressedColor != -100) {
            color = pressedColor;
        }
        
        if (color != -100) {
            paint.setColor(color);
            bounds.set(0, 0, width, height);
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(bounds, paint);
        }
        
        // 前景
        if (checked && selectedDrawable != null) {
            foreground = selectedDrawable;
        }
        
        // selected
        if (selected && foregroundDrawable != null) {
            foreground = foregroundDrawable;
        }
        /** 按下绘制按下状态的颜色 */
        if (pressed && pressedDrawable != null) {
            foreground = pressedDrawable;
        }
        
        /** 禁用绘制禁用状态的颜色 */
        if (!enabled && disabledDrawable != null) {
            foreground = disabledDrawable;
        } 
        // The foreground chosen above ranks background lowest, then the checked, selected, pressed
        // and disabled drawables, each later test overriding the earlier one.
        if (foreground != null) {
            if (drawableSize != null) {
                // Fixed size centered: width 100 with drawableSize.x 40 gives dx 30 and horizontal
                // bounds 30 to 70.
                int dx = (width - drawableSize.x) / 2;
                int dy = (height - drawableSize.y) / 2;
                foreground.setBounds(dx, dy, dx + drawableSize.x, dy + drawableSize.y);
                foreground.draw(canvas);
            } else {
                if (fillDrawable) {
                    foreground.setBounds(0, 0, width, height);
                    foreground.draw(canvas); 
                } else {
                    // Intrinsic size centered; a drawable larger than the widget gets negative
                    // offsets and overflows evenly on both sides.
                    int dx = (width - foreground.getIntrinsicWidth()) / 2;
                    int dy = (height - foreground.getIntrinsicHeight()) / 2;
                    foreground.setBounds(dx, dy, dx + foreground.getIntrinsicWidth(), dy + foreground.getIntrinsicHeight());
                    foreground.draw(canvas);
                }
            }
        }
        
        // 绘制底图
        if (bitmap != null && !checked && !pressed) {
            // The bitmap is painted only while the widget is neither checked nor pressed, and it
            // lands over the foreground. Mode 1 stretches it to the widget, mode 2 tiles it, and
            // any other value draws it unscaled at bitmapLeft, bitmapTop.
            if (backgroundMode == 1) {
                bounds.set(0, 0, width, height);
                Paint bitmapPaint = this.paint;
                Rect sourceRect = bounds;
                Bitmap bitmap = this.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Filtering is switched back off afterwards because the same paint object is
                    // shared with the other drawing steps.
                    bitmapPaint.setFilterBitmap(true);
                    canvas.drawBitmap(bitmap, null, sourceRect, bitmapPaint);
                    bitmapPaint.setFilterBitmap(false);
                }
            }
            else if (backgroundMode == 2) {
                bounds.set(0, 0, width, height);
                CanvasUtils.tileBitmap(canvas, this.paint, bounds, this.bitmap);
            }
            else {
                canvas.drawBitmap(this.bitmap, bitmapLeft, bitmapTop, this.paint);
            }
        }
    }

    /**
     * 设置按键点击事件监听器
     * 
     * @param clickListener
     */
    public final void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 判断是否触发了长按事件
     * 
     * @return 是否触发了长按事件
     */
    public final boolean isLongPressFired() {
        return longPressFired;
    }
    
    /**
     * Lets a disabled widget still receive events and long-press checks; see findTouchTarget.
     */
    public final void enableInteraction() {
        interactive = true;
    }
    
    /**
     * 启动长按监测任务
     * 
     * @param initialDelay 初始化延迟时间
     */
    protected final void startLongPress(int initialDelay) {
        // Cleared at each new press so that an earlier long press does not suppress this press's
        // click.
        longPressFired = false;
        
        // The task is created once per widget and reused for every press.
        if (longPressTask == null) {
            longPressTask = new LongPressTask(this);
        }
        
        if (longPressTask != null) {
            // LongPressTask.run sets longPressFired only when passesCheck succeeds, and it also
            // requests a layout.
            handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() - initialDelay);
        }
    }
    
    @Override
    protected final void drawOverlay(Canvas canvas) {
        if (roundCorners && pressed) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            
            if (clipRectF == null) {
                clipRectF = new RectF(); 
            }
            
            clipRectF.set(insetLeft, insetTop, width - insetRight, height - insetBottom);
            if (cornerRadii2 != null) {
                clipPath.addRoundRect(clipRectF, cornerRadii2, Path.Direction.CW);
            } else {
                clipPath.addRect(clipRectF, Path.Direction.CW);
            }
            canvas.save();
            // REPLACE discards the current clip so the fill is bounded only by the path; save and
            // restore bring the previous clip back.
            canvas.clipPath(clipPath, Region.Op.REPLACE);
            paint.setColor(borderColor);
            canvas.drawRect(clipRectF, paint);
            canvas.restore();
        }
        
        super.drawOverlay(canvas);
    }
    
    /**
     * Returns false when no PressCondition is set, so a long press never fires.
     */
    public final boolean passesCheck() {
        if (checker != null) {
            return checker.check();
        }
        
        return false;
    }

    public final void setPressedGray() {
        pressedColor = Color.GRAY;
    }
    
    /**
     * 取消按下效果
     */
    public final void cancelPressed() {
        // Redraws only when the state actually changes; a pending long-press check is left as it
        // is.
        if (pressed) {
            pressed = false;
            invalidateAll();
        }
    }
    
    /** 释放所有状态图片 */
    @Override
    public void onAttached() {
        // Drops the background and the pressed, selected and disabled drawables;
        // foregroundDrawable and the bitmap are kept.
        background = null;
        pressedDrawable = null;
        selectedDrawable = null;
        disabledDrawable = null;
    }
    
    /**
     * Removes a pending long-press check without touching the pressed flag or longPressFired.
     */
    protected final void cancelLongPress() {
        if (longPressTask != null) {        
            if (longPressTask != null) {
                handler.removeCallbacks(longPressTask);
            }
        }
    }
    
    @Override
    public final void onDetached() {
        /** 重置按下状态 */
        if (pressed) {
            // The press and the long-press check are reset before the base detach, so a widget
            // that CanvasSurfaceView replaces as its pressedWidget stops showing as pressed.
            pressed = false;
            invalidateAll();
        }
        
        if (longPressTask != null) {
            if (longPressTask != null) {
                handler.removeCallbacks(longPressTask);
            }
        }
        
        super.onDetached();
    }
}
