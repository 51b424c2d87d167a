/*
 * Shows a centered, titleless menu dialog whose entries are PopMenuItemView views laid out in a
 * table. Callers get it through create() with a row layout array, add entries with addItem() and
 * show it. onCreate finds the table container, and onStart rebuilds the table from the item list
 * each time the dialog starts. In the mode create() selects, entries are stacked one per row,
 * while the other mode places several side by side per row. onKey moves focus between enabled
 * entries with the d-pad using the same row and column arithmetic, and dismiss() tears the table
 * and the list down.
 */
package com.tencent.qube.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class CenterPopMenuDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected static CenterPopMenuDialog instance = null;

    /**
     * Holds the context from the most recent constructor call; because it is static, it outlives
     * the dialog that set it.
     */
    protected static Context sContext = null;

    // menuContainer是菜单项的容器
    private LinearLayout menuContainer = null;

    /**
     * PopMenuItemView objects in the order they were added; a list index is the grid position that
     * onKey computes.
     */
    private ArrayList items = null;

    protected byte alignFlag = 15;

    /**
     * columns, rows and itemTotal are recomputed in onStart and drive the index arithmetic in
     * onKey: index = row * columns + column.
     */
    private int columns;

    private int rows;

    private int[] itemCounts;

    private int itemTotal;

    /**
     * -1 means no entry has key focus yet; onStart resets it to -1 on every start that has items.
     */
    private int selectedIndex;
    // 0：普通模式，1：横屏误操作模式
    private int layoutMode = 0;

    /**
     * 构造函数
     * @param context Context对象
     */
    private CenterPopMenuDialog(final Context context) {
        // The style supplies the window look. requestWindowFeature must come before
        // setContentView, which runs later in onCreate.
        super(context, R.style.MttFuncWindowTheme);
        sContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = new ArrayList();
    }

    /**
     * 创建CenterPopMenuDialog对象
     * @param context Context对象
     * @return CenterPopMenuDialog对象
     */
    public static CenterPopMenuDialog create(final Context context, int[] columnCounts) {
        // Always selects mode 1 (one entry per row) with alignFlag 0. The columnCounts array is
        // stored by reference.
        CenterPopMenuDialog dialog = new CenterPopMenuDialog(context);
        dialog.layoutMode = 1;
        dialog.alignFlag = 0;
        // Each entry is an item count for one row; mode 1 lays out itemCounts[0] items, one a row.
        dialog.itemCounts = columnCounts;

        return dialog;
    }

    /**
     * 清除菜单项
     */
    private void clearItems() {
        // Removing the table's rows does not detach entries from the LinearLayouts that hold them,
        // so each entry is also removed from its own parent. A View can have only one parent, so
        // onStart could not re-add it otherwise.
        menuContainer.removeAllViews();
        Iterator it = items.iterator();

        while (it.hasNext()) {
            PopMenuItemView button = (PopMenuItemView) it.next();

            ViewGroup parent = (ViewGroup) button.getParent();

            if (parent != null) {
                parent.removeView(button);
            }
        }

    }

    /**
     * 添加菜单项
     * @param iconId  图标资源Id
     * @param textId  文字资源Id
     * @param listener 菜单项监听器
     * @param id  菜单项id
     */
    public final void addItem(final int iconId, final int textId, final OnItemSelectedListener listener, final int id) {
        // Entries are only collected here. They appear in the table the next time onStart runs,
        // and the id is passed back to listener.onSelect when the entry is clicked.
        PopMenuItemView newItem = new PopMenuItemView(layoutMode, getContext(), iconId, textId, listener, id, this);
        items.add(newItem);
    }

    @Override
    public final void dismiss() {
        // After dismissing, views are detached and the list is emptied, so a reused dialog needs
        // its entries added again before the next show.
        super.dismiss();
        clearItems();
        items.clear();
        instance = null;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // menuContainer is assigned here, so clearItems and the layout in onStart depend on
        // onCreate having run, which happens on the first show.
        setContentView(R.layout.center_pop_menu);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        setCanceledOnTouchOutside(true);
        menuContainer = (TableLayout) findViewById(R.id.list_item);
        setOnKeyListener(this);
    }

    /**
     * 处理按键事件
     */
    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {

        // Menu and Search close the menu and consume the key.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
          
            // Every d-pad event is consumed, but only a key-up with at least one entry acts, so
            // the down half of a press does nothing.
            if (event.getAction() == KeyEvent.ACTION_UP && items.size() > 0) {
                // Center activates the focused entry through its onClick, which calls the entry's
                // listener and dismisses this dialog.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && selectedIndex >= 0) {
                    ((PopMenuItemView) items.get(selectedIndex)).onClick(null);
                    return true;
                }

                // 初始状态，没有任何确定的选中焦点选项
                if (selectedIndex < 0) {
                    // With nothing focused yet, Down or Right focuses the first enabled entry and
                    // Up or Left focuses the last. If no entry is enabled, the loop leaves
                    // selectedIndex at items.size() or at -1.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        int i;
                        for (i = 0; i < items.size(); i++) {
                            if (((PopMenuItemView) items.get(i)).isEnabled()) {
                                ((PopMenuItemView) items.get(i)).requestFocus();
                                break;
                            }
                        }
                        selectedIndex = i;
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        int i;
                        for (i = items.size() - 1; i >= 0; i--) {
                            if (((PopMenuItemView) items.get(i)).isEnabled()) {
                                ((PopMenuItemView) items.get(i)).requestFocus();
                                break;
                            }
                        }
                        selectedIndex = i;
                        return true;
                    }
                }

                // Example: with columns 3 and selectedIndex 4, this gives row 1 and column 1.
                // Right moves to 5, Left to 3, Up to 1, and Down to 7 if that entry exists within
                // rows. In mode 1 columns is 1, so only Up and Down can move.
                int curCol = selectedIndex % columns;
                int curRow = selectedIndex / columns;
                // 根据不同的keyCode值移动焦点选项
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // A move happens only when the target is in range and enabled; otherwise focus
                    // stays where it is, but the key is still consumed.
                    if ((curCol + 1 < columns) && ((curRow * columns + curCol + 1) < (itemTotal))
                            && ((PopMenuItemView) items.get(curRow * columns + curCol + 1)).isEnabled()) {
                        selectedIndex = curRow * columns + curCol + 1;
                        ((PopMenuItemView) items.get(selectedIndex)).requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (((curCol - 1) >= 0) && ((PopMenuItemView) items.get(curRow * columns + curCol - 1)).isEnabled()) {
                        selectedIndex = curRow * columns + curCol - 1;
                        ((PopMenuItemView) items.get(selectedIndex)).requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (curRow - 1 >= 0 && ((PopMenuItemView) items.get((curRow - 1) * columns + curCol)).isEnabled()) {
                        selectedIndex = (curRow - 1) * columns + curCol;
                        ((PopMenuItemView) items.get(selectedIndex)).requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down checks both rows and itemTotal because the last row may hold fewer
                    // entries than columns.
                    if ((curRow + 1) < rows && ((curRow + 1) * columns + curCol) < itemTotal
                            && ((PopMenuItemView) items.get((curRow + 1) * columns + curCol)).isEnabled()) {
                        selectedIndex = (curRow + 1) * columns + curCol;
                        ((PopMenuItemView) items.get(selectedIndex)).requestFocus();
                    }
                    return true;
                default:
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTrackballEvent(final MotionEvent ev) {
        // Trackball motion is reported as unhandled and does not move the menu focus.
        return false;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // 清除上次添加的item
        if (items.size() != 0) {
            clearItems();
        } else {
            // With no entries, the table is left as it is and the selection state is not reset.
            return;
        }
        selectedIndex = -1;
        // Mode 1 gives rows = itemCounts[0] and columns = 1. Mode 0 gives rows = number of entries
        // in the array and columns = itemCounts[0]; for example, {3, 2} gives 2 rows and 3 columns
        // for 5 entries.
        rows = (layoutMode == 1) ? itemCounts[0] : itemCounts.length;
        columns = (layoutMode == 1) ? 1 : itemCounts[0];
        itemTotal = items.size();
        //横屏误操作模式
        if (layoutMode == 1) {
            // Entries are taken in list order, so itemCounts[0] must not exceed the number added.
            // Example: {3} with 3 entries builds 3 single-entry rows with 2 divider images between
            // them.
            int currentItem = 0;
            for (int i = 0; i < itemCounts[0]; i++) {
                TableRow tableRow = new TableRow(getContext());
                menuContainer.addView(tableRow);
                Resources res = getContext().getResources();
                int itemWidth = res.getDimensionPixelSize(R.dimen.center_pop_menu_item_width_h);
                int itemHeight = res.getDimensionPixelSize(R.dimen.center_pop_menu_item_height_h);
                LinearLayout menuLinear = new LinearLayout(getContext());
                // The row's only cell gets the horizontal-mode width, and the entry fills it at
                // the horizontal-mode height.
                tableRow.addView(menuLinear, itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
                
                menuLinear.addView((View) items.get(currentItem), new LinearLayout.LayoutParams(
                       ViewGroup.LayoutParams.FILL_PARENT, itemHeight));
                
                
                if (i != itemCounts[0] - 1){
                    ImageView imgV = new ImageView(getContext());
                    imgV.setBackgroundResource(R.drawable.popup_line);
                    menuContainer.addView(imgV, LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                }
                currentItem += 1;
            }
        } 
        //竖屏普通模式
        else {
            // count walks the item list across rows, so the sum of itemCounts must not exceed
            // items.size().
            int count = 0;
            for (int i = 0; i < itemCounts.length; i++) {
                TableRow tableRow = new TableRow(getContext());
                menuContainer.addView(tableRow);
                LinearLayout menuLinear = new LinearLayout(getContext());
                tableRow.addView(menuLinear, LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                for (int j = 0; j < itemCounts[i]; j++) {
                    View view = (View) items.get(count);
                    Resources res = getContext().getResources();
                    int itemWidth = res.getDimensionPixelSize(R.dimen.center_pop_menu_item_width);
                    int itemHeight = res.getDimensionPixelSize(R.dimen.center_pop_menu_item_height);
                    LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    // Equal weights share the row width evenly among its entries.
                    childParams.weight = (float) 1;
                    menuLinear.addView(view, childParams);
                    // A popup_line2 divider goes between neighbouring entries in a row and a
                    // popup_line divider goes between rows; neither is placed after the last one.
                    if (j != itemCounts[i] - 1) {
                        ImageView imgV = new ImageView(getContext());
                        imgV.setBackgroundResource(R.drawable.popup_line2);
                        menuLinear.addView(imgV, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.FILL_PARENT);
                    }
                    count += 1;
                }
                if (i != itemCounts.length - 1) {
                    ImageView imgV = new ImageView(getContext());
                    imgV.setBackgroundResource(R.drawable.popup_line);
                 
                    menuContainer.addView(imgV, LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                   
                }
            }
        }
        TypedValue tv = new TypedValue();
        // The background comes from the theme's center_menu_bg attribute, resolved to a resource
        // id so each theme can supply its own.
        getContext().getTheme().resolveAttribute(R.attr.center_menu_bg, tv, true);
        menuContainer.setBackgroundResource(tv.resourceId);


    }
}
