/*
 * A single-line AutoCompleteTextView whose right compound drawable, captured at construction, is
 * shown only while the adapter has entries and acts as a button that opens the suggestion list. On
 * down, onTouchEvent records whether the touch lands near that drawable; on up, performClick reads
 * the flag and calls showDropDown instead of the normal click. A text watcher is attached in both
 * constructors.
 */
package com.tencent.mtt.controls;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

/**
 * 用户名编辑框
 * 
 */
public class UserNameInputEditText extends AutoCompleteTextView {
    
    /**
     * 右侧图标
     */
    private Drawable clearDrawable;
    
    /**
     * 输入监听器
     */
    TextChangeListener textChangeListener;

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public UserNameInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        // Index 2 of getCompoundDrawables is the right drawable; it is kept here even after
        // setAdapter removes it from display.
        clearDrawable = getCompoundDrawables()[2];
        addTextChangedListener(new UserNameTextWatcher(this));
     }
    
    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public UserNameInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        clearDrawable = getCompoundDrawables()[2];
        addTextChangedListener(new UserNameTextWatcher(this));
    }
    
    private boolean drawableTouched = false;
    
    private Rect drawableBounds = new Rect();
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a movement method, an adapter or any adapter entries, touches get the standard
        // handling.
        if (getMovementMethod() == null || getAdapter() == null) {
            return super.onTouchEvent(event);
        }
          
        if (getAdapter().getCount() > 0) {
            final int action = event.getAction();
            
            if (action == MotionEvent.ACTION_DOWN) {
                drawableTouched = false;
                Drawable[] drawables = getCompoundDrawables();
                Rect bounds = drawableBounds;
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                if (drawables[2] != null) {
                    // The hit area extends 10 pixels beyond the icon's left edge and past the
                    // view's right and bottom. Width 300, right padding 8 and a 24-pixel icon put
                    // the icon at 268, so x from 258 to 310 counts.
                    int rightDrawableStart = getWidth() - getPaddingRight() - (clearDrawable != null ? clearDrawable.getIntrinsicWidth() : 0);
                    int height = getBottom() - getTop();                   
                    bounds.set(rightDrawableStart - 10, 0, getWidth() + 10, height + 10);
                    if (bounds.contains(x, y)){
                        drawableTouched = true;
                    }
                }
            }
            else if (action == MotionEvent.ACTION_UP){
                // performClick runs before drawableTouched is reset, so it still sees the icon
                // touch and opens the drop-down.
                performClick();
                if (drawableTouched){
                    drawableTouched = false;
                    return true;
                }
            }
            
            // While the icon is being touched, events bypass the standard handling.
            return drawableTouched ? true : super.onTouchEvent(event);
        }
        else {
            return super.onTouchEvent(event);
        }
    }
    @Override
    public boolean performClick() {
        boolean result = false;
        if (drawableTouched) {
            showDropDown();
            result = true;
        }
        else{
            result = super.performClick();
        }
        return result;
    }
    private ListAdapter adapter;
    
    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // Throws UnsupportedOperationException when a non-empty adapter is set but no right
        // drawable was declared; an empty or null adapter hides the icon.
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            if (clearDrawable == null) {
                // if there is not resource image, throw a UnsupportedOperationException exception
                throw new UnsupportedOperationException("Not implementation.");
            }
            setCompoundDrawables(null, null, clearDrawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
        this.adapter = adapter;
    }
}
