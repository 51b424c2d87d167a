/*
 * Keeps the list of checkable menu items and the ids of up to three selected items, and persists
 * those ids to the "popup_menu_list" preferences as a count plus numbered keys. loadSelection
 * appends the stored ids and marks the matching items checked, so items should be added before it
 * runs. selectItem, deselectItem and isSelected work on ids only. getCheckedItems reads each
 * item's checked flag, which in this class only loadSelection sets.
 */
package com.tencent.qube.view;

import android.content.SharedPreferences;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PopupMenuData {
  /**
   * The cap is enforced by selectItem only; loadSelection adds stored ids without checking it.
   */
  private final int maxSelectCount = 3;
  /**
   * Integer item ids in insertion order; saveSelection writes them in this order.
   */
  private List selectedIds;
  private List items;
  
  public PopupMenuData()
  {
    this.selectedIds = new ArrayList(this.maxSelectCount);
    this.items = new ArrayList();
  }
  
  /**
   * Every item with a matching id is checked, so items that share an id are all checked.
   */
  private void markChecked(int itemId)
  {
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      CheckableMenuItem item = (CheckableMenuItem)iterator.next();
      if (item.getItemId() == itemId)
        item.check();
    }
  }
  
  public final List getItems()
  {
    return this.items;
  }
  
  /**
   * Adds five sample items with ids 0 to 4, in that order, sharing size and margins.
   */
  public final void addTestItems()
  {
    CheckableMenuItem item1 = new CheckableMenuItem();
    item1.setText("test1");
    item1.setSize(-2, 100);
    item1.setIconRes(R.drawable.center_pop_menu_delete);
    item1.leftMargin = 2;
    item1.topMargin = 0;
    item1.rightMargin = 8;
    item1.bottomMargin = 0;
    item1.setItemId(0);
    this.items.add(item1);
    CheckableMenuItem item2 = new CheckableMenuItem();
    item2.setText("test2");
    item2.setSize(-2, 100);
    item2.setIconRes(R.drawable.center_pop_menu_delete_normal);
    item2.leftMargin = 2;
    item2.topMargin = 0;
    item2.rightMargin = 8;
    item2.bottomMargin = 0;
    item2.setItemId(1);
    this.items.add(item2);
    CheckableMenuItem item3 = new CheckableMenuItem();
    item3.setText("test3");
    item3.setSize(-2, 100);
    item3.setIconRes(R.drawable.center_pop_menu_delete_pressed);
    item3.leftMargin = 2;
    item3.topMargin = 0;
    item3.rightMargin = 8;
    item3.bottomMargin = 0;
    item3.setItemId(2);
    this.items.add(item3);
    CheckableMenuItem item4 = new CheckableMenuItem();
    item4.setText("test4");
    item4.setSize(-2, 100);
    item4.setIconRes(R.drawable.center_pop_menu_open_new);
    item4.leftMargin = 2;
    item4.topMargin = 0;
    item4.rightMargin = 8;
    item4.bottomMargin = 0;
    item4.setItemId(3);
    this.items.add(item4);
    CheckableMenuItem item5 = new CheckableMenuItem();
    item5.setText("test5");
    item5.setSize(-2, 100);
    item5.setIconRes(R.drawable.center_pop_menu_open_new);
    item5.leftMargin = 2;
    item5.topMargin = 0;
    item5.rightMargin = 8;
    item5.bottomMargin = 0;
    item5.setItemId(4);
    this.items.add(item5);
  }
  
  /**
   * Returns false for null, when three ids are already held, or when the item is not in the list.
   * It does not reject repeats: selecting the item with id 1 while holding [0, 1] gives [0, 1, 1],
   * which fills the cap. It does not mark the item checked.
   */
  public final boolean selectItem(CheckableMenuItem item)
  {
    boolean added = false;
    if (item != null)
    {
      int full;
      if (this.selectedIds.size() >= this.maxSelectCount)
        full = 1;
      else
        full = 0;
      if (full != 0)
        LogUtil.error("cdd", "Select items full, Fail added!");
      if (full == 0)
      {
        // indexOf matches by equals, and the stored id is read from the matched list entry.
        int index = this.items.indexOf(item);
        if (index != -1)
          added = this.selectedIds.add(Integer.valueOf(((CheckableMenuItem)this.items.get(index)).getItemId()));
      }
    }
    return added;
  }
  
  /**
   * Returns null when there are no items, otherwise a new list in item order, which may be empty.
   */
  public final List getCheckedItems()
  {
    List checkedItems;
    if ((this.items != null) && (this.items.size() != 0))
    {
      checkedItems = new ArrayList();
      Iterator iterator = this.items.iterator();
      while (iterator.hasNext())
      {
        CheckableMenuItem item = (CheckableMenuItem)iterator.next();
        if (item.isChecked())
          checkedItems.add(item);
      }
    }
    else
    {
      checkedItems = null;
    }
    return checkedItems;
  }
  
  /**
   * Appends to the current selection without clearing it. Missing keys read as -1 and are skipped:
   * with select_count 2 and only select_item_0=3 stored, just id 3 is added.
   */
  public final void loadSelection()
  {
    SharedPreferences preferences = EngineManager.getInstance().getContext().getSharedPreferences("popup_menu_list", 0);
    int count = preferences.getInt("select_count", 0);
    for (int index = 0; index < count; index++)
    {
      int itemId = preferences.getInt("select_item_" + index, -1);
      if (itemId != -1)
      {
        this.selectedIds.add(Integer.valueOf(itemId));
        markChecked(itemId);
      }
    }
  }
  
  /**
   * Removes every occurrence of the item's id and returns true whenever the item is in the list,
   * even if it was not selected. It does not uncheck the item.
   */
  public final boolean deselectItem(CheckableMenuItem item)
  {
    int index = this.items.indexOf(item);
    boolean removed;
    if ((item != null) && (index != -1))
    {
      try
      {
        Iterator iterator = this.selectedIds.iterator();
        while (iterator.hasNext())
        {
          Integer selectedId = (Integer)iterator.next();
          if (selectedId.equals(Integer.valueOf(item.getItemId())))
            iterator.remove();
        }
        removed = true;
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        removed = false;
      }
    }
    else
    {
      removed = false;
    }
    return removed;
  }
  
  /**
   * Keys beyond the new count are left in place, but loadSelection ignores them because it reads
   * only select_count entries. commit writes synchronously.
   */
  public final void saveSelection()
  {
    int count = this.selectedIds.size();
    SharedPreferences.Editor editor = EngineManager.getInstance().getContext().getSharedPreferences("popup_menu_list", 0).edit();
    editor.putInt("select_count", count);
    for (int index = 0; index < count; index++)
      editor.putInt("select_item_" + index, ((Integer)this.selectedIds.get(index)).intValue());
    editor.commit();
  }
  
  public final boolean isSelected(CheckableMenuItem item)
  {
    return item == null ? false : this.selectedIds.contains(Integer.valueOf(item.getItemId()));
  }
}
