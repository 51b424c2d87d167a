/*
 * A clickable text menu entry for a dialog. The constructor sizes it and takes its background and
 * text style from the theme. It places the icon above or to the left of the text depending on the
 * mode, and applies the theme's night alpha. A click reports the entry's id to its listener and
 * then dismisses the owning dialog, once.
 */
package com.tencent.qube.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.R;

/**
 * 中间弹出菜单的菜单项
 */
public final class PopMenuItemView extends TextView implements View.OnClickListener {

    // 菜单标识id
    private int itemIndex;

    // 图标Id
    private int iconRes;

    // 菜单项监听器
    private OnItemSelectedListener listener;

    /**
     * The dialog to close after a click; it is cleared afterwards so the entry acts only once.
     */
    private Dialog owner;

    /**
     * 构造函数
     * 
     * @param healMode 0：普通模式，1：横屏误操作模式
     * @param context Context对象
     * @param icon 图标Id
     * @param text 菜单文字Id
     * @param listener 菜单项监听器
     * @param itemIndex 菜单标识id
     * @param owner 所属对话框
     */
    public PopMenuItemView(int healMode, Context context, int icon, int text,
            OnItemSelectedListener listener, int itemIndex, Dialog owner) {
        super(context);
        this.iconRes = icon;
        setOnClickListener(this);
     
        Resources res = context.getResources();
        int itemWidth = res.getDimensionPixelSize(R.dimen.center_pop_menu_item_width);
        int itemHeight = res.getDimensionPixelSize(R.dimen.center_pop_menu_item_height);
        this.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.center_menu_item_bg, tv, true);
        setBackgroundResource(tv.resourceId);
         
       // If applying the text style fails, the stack trace is printed and the entry keeps its
       // default text appearance.
       try {
            setTextAppearance(context, R.style.center_pop_menu_TextStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        // Mode 0 centers the icon above the text, and mode 1 puts it to the left of left-aligned
        // text. Any other mode shows no icon.
        if (healMode == 0) {
            setGravity(Gravity.CENTER);
            this.setCompoundDrawablePadding(-10);
            setPadding(0, 10, 0, 0);
          
            Drawable d = getResources().getDrawable(icon);

            setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        } else if (healMode == 1) {
            //横屏误操作模式
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setCompoundDrawablePadding(10);
         
            setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(icon), null, null, null);
            setPadding(10, 0, 0, 0);
        }

        //调节dialog中的icon和文字的透明度
        context.getTheme().resolveAttribute(R.attr.night_alpha, tv, true);
        // night_alpha is read as a float fraction; for example, 0.5 gives Math.round(127.5) = 128.
        final int alpha = Math.round(255 * tv.getFloat());
        getResources().getDrawable(iconRes).setAlpha(alpha);
        final Drawable background = getBackground();
        if (background != null) {
            background.setAlpha(alpha);
        }
        invalidate();
        // A text id of zero or less leaves the text empty.
        if(text > 0){
            setText(text);
        }
        
        this.listener = listener;
        this.itemIndex = itemIndex;
        this.owner = owner;
    }

    /**
     * 激发菜单项响应事件
     */
    @Override
    public void onClick(View view) {
        // A disabled entry still dismisses the dialog but does not call the listener. After the
        // first click both listener and owner are null, so later clicks, including onKey's direct
        // onClick(null), do nothing.
        if (listener != null && isEnabled()) {
            listener.onSelect(itemIndex);
        }
        if (owner != null) {
            listener = null;
            owner.dismiss();
            owner = null;
        }

       
    }
}
