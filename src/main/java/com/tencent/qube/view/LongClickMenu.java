/*
 * Provides three lazily created, shared long-press menus for a page, a link and selected text,
 * each drawn as a vertical column of label buttons separated by divider lines. Each factory builds
 * its menu once with as many buttons as its label array. The constructor sizes and centres the
 * menu from resource dimensions and the screen size, and setupItems then builds the buttons from
 * matching icon and label arrays. Callers attach a click listener with setItemBackground and
 * toggle visibility with show and dismiss. Because instances are cached in static fields, size and
 * position are computed only at first creation.
 */
package com.tencent.qube.view;

import android.content.res.Resources;

import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.IconView;
import com.tencent.mtt.controls.LabelView;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

/**
 *
 * 长按菜单
 */
public final class LongClickMenu extends IconView {
    /** 页面长按菜单 */
    private static LongClickMenu pageMenu = null;
    /** link长按菜单 */
    private static LongClickMenu linkMenu = null;
    /** 选择文字长按菜单 */
    private static LongClickMenu selectMenu = null;
    /** 页面长按菜单按钮图片 */
    private static final int[][] pageMenuIcons = {
            { R.drawable.webview_longclickmenu_selectcopy_normal,
                    R.drawable.webview_longclickmenu_addfastlink_normal,
                    R.drawable.webview_longclickmenu_pageproperty_normal },
            { R.drawable.webview_longclickmenu_selectcopy_pressed,
                    R.drawable.webview_longclickmenu_addfastlink_pressed,
                    R.drawable.webview_longclickmenu_pageproperty_pressed } };
    /** 页面长按菜单按钮字符串 */
    private static final int[] pageMenuLabels = { R.string.webview_longclickmenu_selectcopy,
            R.string.webview_longclickmenu_addfastlink, R.string.page_property };
    /** link长按菜单按钮图片 */
    private static final int[][] linkMenuIcons = {
            { R.drawable.webview_longclickmenu_opennew_normal,
                    R.drawable.webview_longclickmenu_openback_normal,
                    R.drawable.webview_longclickmenu_copylink_normal,
                    R.drawable.webview_longclickmenu_saveimage_normal },
            { R.drawable.webview_longclickmenu_opennew_pressed,
                    R.drawable.webview_longclickmenu_openback_pressed,
                    R.drawable.webview_longclickmenu_copylink_pressed,
                    R.drawable.webview_longclickmenu_saveimage_pressed } };
    /** link长按菜单按钮字符串 */
    private static final int[] linkMenuLabels = { R.string.webview_longclickmenu_opennew,
            R.string.webview_longclickmenu_openback, R.string.webview_longclickmenu_copylink,
            R.string.webview_longclickmenu_saveimage };
    /** 选择文字长按菜单按钮图片 */
    private static final int[][] selectMenuIcons = {
            { R.drawable.webview_longclickmenu_opennew_normal,
                    R.drawable.webview_longclickmenu_openback_normal,
                    R.drawable.webview_longclickmenu_copylink_normal,
                    R.drawable.webview_longclickmenu_selectcopy_normal },
            { R.drawable.webview_longclickmenu_opennew_pressed,
                    R.drawable.webview_longclickmenu_openback_pressed,
                    R.drawable.webview_longclickmenu_copylink_pressed,
                    R.drawable.webview_longclickmenu_selectcopy_pressed } };
    /** 选择文字长按菜单按钮字符串 */
    private static final int[] selectMenuLabels = { R.string.webview_longclickmenu_opennew,
            R.string.webview_longclickmenu_openback, R.string.webview_longclickmenu_copylink,
            R.string.webview_longclickmenu_selectcopy };
    /** 长按菜单文本项 */
    private LabelView[] items;
    /** 长按菜单宽 */
    private int menuWidth = 0;
    /** 长按菜单高 */
    private int menuHeight = 0;
    /** 按钮宽 */
    private int itemWidth = 0;
    /** 按钮高 */
    private int itemHeight = 0;
    /** 线宽 */
    private int lineWidth = 0;
    /** 线高 */
    private int lineHeight = 0;
    /** 按钮数量 */
    private final int itemCount;
    /**
     * 初始化
     *
     * @param count 按钮数量
     */
    private LongClickMenu(final int count) {
        // itemCount must equal the label count later passed to setupItems, which indexes every
        // icon row and the labels with the same index.
        itemCount = count;
        final EngineManager engineManager = EngineManager.getInstance();
        final Resources resources = engineManager.getResources();
        itemWidth = resources.getDimensionPixelSize(R.dimen.webview_longclickmenu_item_width);
        itemHeight = resources.getDimensionPixelSize(R.dimen.webview_longclickmenu_item_height);
        lineHeight = resources.getDimensionPixelOffset(R.dimen.normal_line_height);
        lineWidth = menuWidth = itemWidth; // 菜单宽与分隔线宽等于按钮宽度
        // For example, three buttons of height 48 with line height 1 give 3 × 49 = 147.
        menuHeight = itemCount * (itemHeight + lineHeight); // 菜单高度等于按钮数乘以按钮高与线高之和
        setSize(menuWidth, menuHeight);
        setBackgroundRes(R.drawable.popup_bg1_down);// 背景
        // 位置
        final PlayerController configHolder = engineManager.getConfigHolder();
        final int screenWidth = configHolder.getWidth();
        final int screenHeight = configHolder.getHeight();
        // Centres with integer division: a 480×800 screen and a 200×147 menu put the menu at (140,
        // 326).
        setPosition((screenWidth - menuWidth) / 2, (screenHeight - menuHeight) / 2);
    }
    /**
     *
     * @return LongClickMenu
     */
    public static LongClickMenu onStart() {
        // Created on the first call and then reused; later calls return the same instance with its
        // original size and position.
        if (pageMenu == null) {
            pageMenu = new LongClickMenu(LongClickMenu.pageMenuLabels.length);
            pageMenu.setupItems(pageMenuIcons, pageMenuLabels);
        }
        return pageMenu;
    }
    /*
     * 设置按钮数据
     */
    private void setupItems(final int[][] icons, final int[] labels) {
        final EngineManager engineManager = EngineManager.getInstance();
        final Resources resources = engineManager.getResources();
        // icons[0] holds the normal images and icons[1] the pressed images, one column per button.
        // A third row, if present, supplies focused images, but none of the arrays here has one.
        items = new LabelView[itemCount];
        final int leftMargin = resources //
                .getDimensionPixelSize(R.dimen.webview_longclickmenu_item_leftmargin);
        final int space = resources //
                .getDimensionPixelSize(R.dimen.webview_longclickmenu_item_space);
        for (int i = 0; i < itemCount; ++i) {
            LabelView item = items[i] = new LabelView();
            int icon = icons[0][i];// 按钮正常图片
            item.setBackgroundRes(R.color.transparent);// 背景设置为透明
            // 按下颜色
            item.setPressedResource(R.color.webview_longclickmenu_item_pressed_bg);
            item.setImage(BitmapCache.getInstance().decodeResource(resources, icon));// 按钮正常图片
            icon = icons[1][i];// 按钮按下图片
            item.setPressedImage(BitmapCache.getInstance().decodeResource(resources, icon));// 按钮按下图片
            if (icons.length == 3) {// 如果有第三张图片
                icon = icons[2][i];// 获取第三张图片
                item.setFocusedImage(BitmapCache.getInstance().decodeResource(resources, icon));
            }
            int label = labels[i];
            // The tag carries the label's string resource id.
            item.setTag(label);
            item.setTextRes(label);
            item.setTextColor(resources.getColor(R.color.center_pop_menu_word_color));
            item.setTextSize(resources.getDimensionPixelOffset(R.dimen.center_pop_menu_word_size));
            item.clearPressedTextColor();
            item.setOrientation((byte) 0);
            item.alignLeft();
            item.setHeight(itemHeight);
            item.resetWeight();
            item.setPadding(leftMargin, 0, 0, 0);
            item.setTextGap(space);
        }
        // Stacks buttons downwards with a divider after every button but the last. With itemHeight
        // 48 and lineHeight 1, three buttons sit at y 0, 49 and 98, and the lines at 48 and 97.
        int y = 0;
        for (int i = 0; i < itemCount; ++i) {
            final LabelView item = items[i];
            item.setPosition(0, y);
            item.setSize(itemWidth, itemHeight);
            y = y + itemHeight; // 新增按钮y偏移
            addChild(item);
            if (i < itemCount - 1) {
                IconView line = new IconView();
                line.setBackgroundRes(R.drawable.popup_line);
                line.setSize(lineWidth, lineHeight);
                line.setPosition(0, y);
                y = y + lineHeight;
                addChild(line);// 加线
            }
        }
    }
    /**
    *
    * @return LongClickMenu
    */
    public static LongClickMenu getLinkMenu() {
        // Built lazily once, like the page menu, with four buttons.
        if (linkMenu == null) {
            linkMenu = new LongClickMenu(LongClickMenu.linkMenuLabels.length);
            linkMenu.setupItems(linkMenuIcons, linkMenuLabels);
        }
        return linkMenu;
    }
   /**
    * 
    * @return LongClickMenu
    */
    public static LongClickMenu getSelectMenu() {
        if (selectMenu == null) {
            selectMenu = new LongClickMenu(LongClickMenu.selectMenuLabels.length);
            selectMenu.setupItems(selectMenuIcons, selectMenuLabels);
        }
        return selectMenu;
    }
    /** 显示 */
    public final void show() {
        // Changes visibility only; contents and position stay as built.
        setVisible(true);
    }
    /**
     * 设置按钮响应
     *
     * @param listener 响应
     */
    public final void setItemBackground(final ClickListener listener) {
        // Needs setupItems to have run so that items exists, which the factory methods ensure;
        // every button gets the same listener.
        for (int i = 0; i < itemCount; ++i) {
            items[i].setClickListener(listener);// 设置按钮点击事件的响应
        }
    }
    /** 关闭 */
    public final void dismiss() {
        setVisible(false);
    }
}
