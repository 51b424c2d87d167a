/*
 * One listener serves the history dialog's back and more buttons and its expandable list. Tapping
 * an entry closes the dialog and loads the entry's URL. Long-pressing a group header offers to
 * clear that category, and long-pressing an entry offers to open or delete it. The chosen menu
 * callback is kept in the dialog's menuCallback field. Row views must carry their group and child
 * indexes as Integer tags under the expandIcon and expandName ids.
 */
package com.tencent.qube.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.history.HistoryItem;
import com.tencent.qube.engine.history.HistoryManager;
import com.tencent.qube.view.CenterPopMenuDialog;
import com.tencent.smtt.R;

import java.util.List;

final class HistoryClickListener
  implements View.OnClickListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener
{
  final HistoryDialog dialog;

  HistoryClickListener(HistoryDialog historyDialog)
  {
    this.dialog = historyDialog;
  }

  @Override
  public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    // Indexes come from the row tags rather than the click arguments. A child index of -1 marks a
    // group header, which a tap ignores here.
    int i = ((Integer)view.getTag(R.id.expandIcon)).intValue();
    int j = ((Integer)view.getTag(R.id.expandName)).intValue();
    HistoryItem item;
    Object child;
    if (j != -1)
    {
      child = this.dialog.adapter.getChild(i, j);
      if ((child != null) && ((child instanceof HistoryItem)))
      {
        item = (HistoryItem)child;
        this.dialog.dismiss();
        EngineManager.getInstance().getUiHelper().loadUrl(item.getUrl(), item.getTitle());
      }
    }
    return false;
  }

  @Override
  public final void onClick(View view)
  {
    if (view == this.dialog.backButton)
    {
      this.dialog.dismiss();
      return;
    }
    if (view != this.dialog.moreButton)
      return;
    HistoryManager historyManager = this.dialog.history;
    // When groups 0, 1 and 2 are all empty, a toast replaces the popup because there is nothing to
    // clear.
    if ((((List)historyManager.groupedEntries.get(Integer.valueOf(0))).isEmpty())
        && (((List)historyManager.groupedEntries.get(Integer.valueOf(1))).isEmpty())
        && (((List)historyManager.groupedEntries.get(Integer.valueOf(2))).isEmpty()))
    {
      Toast.makeText(this.dialog.context, this.dialog.context.getResources().getString(R.string.history_can_not_clear), 0).show();
      return;
    }
    View popupView = EngineManager.getInstance().getLayoutInflater().inflate(R.layout.pop_more_history, null);
    TextView clearItem = (TextView)popupView.findViewById(R.id.history_menu_clear);
    // A new popup is built on each tap and stored on the dialog, where ClearMenuClickListener
    // later dismisses it.
    this.dialog.morePopup = new AnimatedPopupWindow(this.dialog, popupView);
    this.dialog.morePopup.setOutsideTouchable(true);
    this.dialog.morePopup.setBackgroundDrawable(new BitmapDrawable());
    this.dialog.morePopup.setFocusable(true);
    if (!this.dialog.morePopup.isShowing())
    {
      // The offsets -115 and 18 shift the drop-down left of and below the more button.
      this.dialog.morePopup.showAsDropDown(view, -115, 18);
      popupView.startAnimation(AnimationUtils.loadAnimation(this.dialog.context, R.anim.popup_enter_urloper));
    }
    if (this.dialog.morePopup.isShowing())
      clearItem.setOnClickListener(new ClearMenuClickListener(this.dialog));
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    int i = ((Integer)view.getTag(R.id.expandIcon)).intValue();
    int j = ((Integer)view.getTag(R.id.expandName)).intValue();
    // a group header has no child index
    if (j == -1)
    {
      CenterPopMenuDialog menu = CenterPopMenuDialog.create(this.dialog.context, new int[] { 1 });
      // The callback is stored before the menu appears. ClearCategoryListener turns group index i
      // into the date bounds it clears.
      this.dialog.menuCallback = new ClearCategoryListener(this.dialog, i);
      List entries = (List)this.dialog.history.groupedEntries.get(Integer.valueOf(i));
      // An empty or absent category gets a toast instead of the menu.
      if ((entries == null) || (entries.isEmpty()))
        Toast.makeText(this.dialog.context, this.dialog.context.getResources().getString(R.string.no_history_in_type), 0).show();
      else
      {
        menu.addItem(R.drawable.center_pop_menu_delete, R.string.history_clear_cate, this.dialog.menuCallback, 0);
        menu.show();
      }
      return false;
    }
    this.dialog.listView.highlight(view);
    Object child = this.dialog.adapter.getChild(i, j);
    HistoryItem item;
    if ((child != null) && ((child instanceof HistoryItem)))
    {
      item = (HistoryItem)child;
      // Menu ids 0 and 1 mean open and delete in HistoryItemMenuListener, which deletes from group
      // i.
      this.dialog.menuCallback = new HistoryItemMenuListener(this.dialog, item, i);
      CenterPopMenuDialog menu = CenterPopMenuDialog.create(this.dialog.context, new int[] { 2 });
      menu.addItem(R.drawable.center_pop_menu_open_new, R.string.history_open_in_new_window, this.dialog.menuCallback, 0);
      menu.addItem(R.drawable.center_pop_menu_delete, R.string.history_delete, this.dialog.menuCallback, 1);
      menu.show();
    }
    return true;
  }
}
