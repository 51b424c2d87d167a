/*
 * A popup menu grid of label items whose rows are sized by rowItemCounts, the number of items in
 * each row. computeSize derives the menu's fixed size from resource dimensions. addItem and
 * insertItem build LabelViews tagged with a layer value that click listeners dispatch on.
 * layoutItems positions them with divider lines as children. onStart centres and shows the menu,
 * animateShow and animateHide run 200 ms move-and-scale animations, and updateItems rebuilds the
 * menu with a row of custom items placed before the six fixed ones.
 */
package com.tencent.qube.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.animation.PositionAnimator;
import com.tencent.mtt.animation.ScaleAnimator;
import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.IconView;
import com.tencent.mtt.controls.LabelView;
import com.tencent.mtt.controls.UIControl;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public final class PopupMenuView extends IconView
{
  private int displayHeight;
  private int displayWidth;
  private int customItemCount;
  /**
   * Set by markDirty so the next animateShow lays out the children again.
   */
  private boolean dirty;
  private ClickListener itemClickListener = null;
  private AnimationListener animationListener = null;
  private int[] rowItemCounts = null;
  private AnimationController showAnimation = null;
  private AnimationController hideAnimation = null;
  private PositionAnimator positionAnimator = null;
  private ScaleAnimator scaleAnimator = null;
  private int menuWidth = 0;
  private int menuHeight = 0;
  private int itemWidth = 0;
  private int itemHeight = 0;
  /**
   * False until the first animateShow lays out the items.
   */
  private boolean laidOut = false;
  private final int horizontalInset = 3;
  private final int verticalInset = 2;
  /**
   * LabelViews in display order; layoutItems expects at least as many as the row counts add up to.
   */
  private List items;

  /**
   * Leaves rowItemCounts and items null, so the other methods cannot be used on such an instance.
   */
  protected PopupMenuView()
  {
  }

  public PopupMenuView(int[] rowItemCounts)
  {
    this.rowItemCounts = rowItemCounts;
    this.items = new ArrayList();
    computeSize();
  }

  /**
   * Height is the lines between rows, plus the rows times itemHeight, plus 4; a single row uses 2
   * in place of lines. With 2 rows, itemHeight 80 and a 1px line: 1 + 160 + 4 = 165. Width uses
   * the widest row: 3 columns of 100 give 2 + 300 + 6 = 308.
   */
  private void computeSize()
  {
    this.itemWidth = ContextHolder.getInstance().getContext().getResources()
        .getDimensionPixelSize(R.dimen.center_pop_menu_item_width);
    this.itemHeight = ContextHolder.getInstance().getContext().getResources()
        .getDimensionPixelSize(R.dimen.center_pop_menu_item_height);
    int lineSize = EngineManager.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.normal_line_height);
    int rowCount = this.rowItemCounts.length;
    this.menuHeight = (rowCount > 1 ? (rowCount - 1) * lineSize : 2) + rowCount * this.itemHeight + 4;
    int maxColumns;
    if (this.rowItemCounts.length <= 0)
    {
      maxColumns = 0;
    }
    else
    {
      maxColumns = this.rowItemCounts[0];
      int length = this.rowItemCounts.length;
      for (int row = 0; row < length; row++)
        if (maxColumns < this.rowItemCounts[row])
          maxColumns = this.rowItemCounts[row];
    }
    this.menuWidth = (maxColumns > 1 ? (maxColumns - 1) * lineSize : 0) + this.itemWidth * maxColumns + 6;
    setSize(this.menuWidth, this.menuHeight);
    setBackgroundRes(R.drawable.popup_bg1_down);
    setAlignSelf((byte)1);
  }

  // Places the items row by row and adds divider lines between columns and rows.
  private void layoutItems()
  {
    // Children are only appended, so relayout, updateItems and markDirty remove them before layout
    // runs again. The first column is inset by 3 and the first row by 2. A row of three 100-wide
    // items places them at x 3, 106 and 206.
    UIControl item = null;
    int itemIndex = 0;
    int top = 0;
    for (int row = 0; row < this.rowItemCounts.length; row++)
    {
      int column = 0;
      int left = 0;
      while (column < this.rowItemCounts[row])
      {
        item = (UIControl)this.items.get(itemIndex);
        if (left == 0)
        {
          if (top == 0)
            item.setPosition(left + 3, top + 2);
          else
            item.setPosition(left + 3, top);
          left += item.getWidth() + 3;
        }
        else
        {
          if (top == 0)
            item.setPosition(left, top + 2);
          else
            item.setPosition(left, top);
          left += item.getWidth();
        }
        addChild(item);
        // A column divider follows every item except the last in its row, starting at the item's
        // right edge and matching its height.
        if (column != this.rowItemCounts[row] - 1)
        {
          IconView columnDivider = new IconView();
          columnDivider.setBackgroundRes(R.drawable.popup_line2);
          columnDivider.setSize(-1, item.getHeight());
          columnDivider.setPosition(item.getRight(), item.getTop());
          addChild(columnDivider);
        }
        column++;
        itemIndex++;
      }
      // A row divider below every row but the last, inset by 2 on each side.
      if (row != this.rowItemCounts.length - 1)
      {
        IconView rowDivider = new IconView();
        rowDivider.setBackgroundRes(R.drawable.popup_line);
        rowDivider.setSize(this.menuWidth - 4, -1);
        rowDivider.setPosition(2, item.getBottom());
        addChild(rowDivider);
      }
      // The next row starts at the bottom of this row's last item.
      top = item.getBottom();
    }
  }

  /**
   * In landscape the configured height and width swap roles when centring the menu.
   */
  public final void onStart()
  {
    this.displayHeight = EngineManager.getInstance().getConfigHolder().getHeight();
    this.displayWidth = EngineManager.getInstance().getConfigHolder().getWidth();
    if (!EngineManager.getInstance().getConfigHolder().isLandscape())
      setPosition((this.displayWidth - this.menuWidth) / 2, (this.displayHeight - this.menuHeight) / 2);
    else
      setPosition((this.displayHeight - this.menuWidth) / 2, (this.displayWidth - this.menuHeight) / 2);
    layoutItems();
    setVisible(true);
  }

  /**
   * Icons are cached in memory by resource id and decoded on a miss; if decoding returns null, the
   * label gets no image. The click listener is copied at creation, so setItemClickListener must be
   * called before items are added.
   */
  public final void addItem(int iconRes, int textRes, int layer)
  {
    int row = 0;
    Resources resources = EngineManager.getInstance().getContext().getResources();
    LabelView label = new LabelView();
    if (BitmapCache.getInstance().getMemoryCache().containsKey(iconRes))
    {
      label.setImage(BitmapCache.getInstance().getMemoryCache().get(Integer.valueOf(iconRes)));
    }
    else
    {
      Bitmap bitmap = BitmapCache.getInstance().decodeResource(resources, iconRes);
      if (bitmap != null)
      {
        label.setImage(BitmapCache.getInstance().decodeResource(resources, iconRes));
        BitmapCache.getInstance().getMemoryCache().put(Integer.valueOf(iconRes), bitmap);
      }
    }
    label.setTextRes(textRes);
    label.setTextColor(resources.getColor(R.color.center_pop_menu_word_color));
    label.setTextSize(resources.getDimensionPixelOffset(R.dimen.center_pop_menu_word_size));
    label.setOrientation((byte)1);
    label.setHeight(this.itemHeight);
    label.layer = layer;
    // position is the new item's 1-based index. The loop adds up row counts until they reach it
    // and splits the inner width across that row. With rows {3,3} and menuWidth 308, item 4 falls
    // in row 1 and gets 302/3 = 100. Past the last row, itemWidth is used.
    int position = this.items.size() + 1;
    int itemsUpToRow = 0;
    int width;
    // The width depends on the row the new item falls into.
    while (true)
    {
      if (row >= this.rowItemCounts.length)
      {
        width = this.itemWidth;
        break;
      }
      itemsUpToRow += this.rowItemCounts[row];
      if (position <= itemsUpToRow)
      {
        width = (this.menuWidth - 6) / this.rowItemCounts[row];
        break;
      }
      row++;
    }
    label.setWidth(width);
    label.resetWeight();
    if (this.itemClickListener != null)
      label.setClickListener(this.itemClickListener);
    label.setPressedResource(R.drawable.tabbarmenu_bg_pressed);
    this.items.add(label);
  }

  public final void setAnimationListener(AnimationListener listener)
  {
    this.animationListener = listener;
  }

  /**
   * Layer is the item id plus 100, which keeps custom items apart from the fixed items' layers.
   * The width splits the inner width by customItemCount, which updateItems sets before inserting:
   * 2 items in a 308-wide menu get 151 each.
   */
  public final void insertItem(CheckableMenuItem item, int index)
  {
    Resources resources = EngineManager.getInstance().getContext().getResources();
    LabelView label = new LabelView();
    label.setImage(item.onStart());
    label.setText(item.getText());
    label.setTextColor(resources.getColor(R.color.center_pop_menu_word_color));
    label.setTextSize(resources.getDimensionPixelOffset(R.dimen.center_pop_menu_word_size));
    label.setOrientation((byte)1);
    label.setHeight(this.itemHeight);
    label.layer = item.getItemId() + 100;
    int count = this.customItemCount;
    label.setWidth(count != 0 ? (this.menuWidth - 6) / count : this.itemWidth);
    label.resetWeight();
    if (this.itemClickListener != null)
      label.setClickListener(this.itemClickListener);
    label.setPressedResource(R.drawable.tabbarmenu_bg_pressed);
    this.items.add(index, label);
    String message = "item size=" + this.items.size();
    LogUtil.flush();
  }

  /**
   * A null list is ignored. An empty list gives two rows of three; otherwise a first row holds one
   * slot per custom item.
   */
  public final void updateItems(List list)
  {
    if (list != null)
    {
      int size = list.size();
      if (size == 0)
        this.rowItemCounts = new int[] { 3, 3 };
      else
        this.rowItemCounts = new int[] { size, 3, 3 };
      computeSize();
      removeAllChildren();
      this.customItemCount = size;
      // Keep only the last six fixed items, the custom items are inserted in front of them.
      int removeCount = this.items.size() - 6;
      for (int k = 0; k < removeCount; k++)
        this.items.remove(0);
      int index = 0;
      for (CheckableMenuItem item : (List<CheckableMenuItem>)list)
      {
        insertItem(item, index);
        index++;
      }
      layoutItems();
      getDrawHandler().redraw();
    }
  }

  /**
   * Children are laid out on the first show or after markDirty. The menu then scales from 0.1 to 1
   * while moving from (fromX, fromY) to (toX, toY).
   */
  public final void animateShow(int fromX, int fromY, int toX, int toY)
  {
    if ((!this.laidOut) || (this.dirty))
    {
      layoutItems();
      this.laidOut = true;
      this.dirty = false;
    }
    setVisible(true);
    if (this.showAnimation == null)
    {
      this.showAnimation = new AnimationController();
      this.showAnimation.setDuration(200);
      this.showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    // The animators are created once and shared with the hide animation, which only changes their
    // ranges.
    if ((this.positionAnimator == null) || (this.scaleAnimator == null))
    {
      this.positionAnimator = new PositionAnimator();
      this.scaleAnimator = new ScaleAnimator();
      this.showAnimation.addAnimator(this.positionAnimator);
      this.showAnimation.addAnimator(this.scaleAnimator);
    }
    this.scaleAnimator.setRange(0.1F, 0.1F, 1.0F, 1.0F);
    this.positionAnimator.setRange(fromX, fromY, toX, toY);
    startAnimation(this.showAnimation);
    getDrawHandler().requestRedraw();
  }

  public final void setItemClickListener(ClickListener listener)
  {
    this.itemClickListener = listener;
  }

  public final void animateHide(int fromX, int fromY, int toX, int toY)
  {
    if ((this.positionAnimator == null) || (this.scaleAnimator == null))
    {
      this.positionAnimator = new PositionAnimator();
      this.scaleAnimator = new ScaleAnimator();
    }
    // The listener is attached only when the hide controller is first created, so
    // setAnimationListener must come before the first animateHide.
    if (this.hideAnimation == null)
    {
      this.hideAnimation = new AnimationController();
      this.hideAnimation.setDuration(200);
      this.hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
      if (this.animationListener != null)
        this.hideAnimation.setListener(this.animationListener);
      this.hideAnimation.addAnimator(this.positionAnimator);
      this.hideAnimation.addAnimator(this.scaleAnimator);
    }
    this.scaleAnimator.setRange(1.0F, 1.0F, 0.1F, 0.1F);
    this.positionAnimator.setRange(fromX, fromY, toX, toY);
    startAnimation(this.hideAnimation);
    getDrawHandler().requestRedraw();
  }

  /**
   * Replaces the icon, text and layer of an existing fixed item in place; the index must be within
   * the fixed items.
   */
  public final void updateItemIcon(int index, int iconRes, int textRes, int layer)
  {
    Resources resources = EngineManager.getInstance().getContext().getResources();
    // Custom items fill the first of three rows in front of the fixed ones, so the index skips them.
    if (this.rowItemCounts.length > 2)
      index += this.rowItemCounts[0];
    // With rows {2,3,3}, index 1 becomes 3, the second fixed item. This method neither lays out
    // nor redraws.
    LabelView label = (LabelView)this.items.get(index);
    if (BitmapCache.getInstance().getMemoryCache().containsKey(iconRes))
    {
      label.setImage(BitmapCache.getInstance().getMemoryCache().get(Integer.valueOf(iconRes)));
    }
    else
    {
      Bitmap bitmap = BitmapCache.getInstance().decodeResource(resources, iconRes);
      if (bitmap != null)
      {
        label.setImage(BitmapCache.getInstance().decodeResource(resources, iconRes));
        BitmapCache.getInstance().getMemoryCache().put(Integer.valueOf(iconRes), bitmap);
      }
    }
    label.setTextRes(textRes);
    label.layer = layer;
  }

  public final void relayout()
  {
    removeAllChildren();
    layoutItems();
    getDrawHandler().redraw();
  }

  /**
   * Clearing the children here makes the next animateShow rebuild them through layoutItems.
   */
  public final void markDirty()
  {
    this.dirty = true;
    removeAllChildren();
  }
}
