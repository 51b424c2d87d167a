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

/**
 * Handles back and more clicks, child taps and long presses on the history list.
 */
final class HistoryClickListener
  implements View.OnClickListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener
{
  final HistoryDialog dialog;

  HistoryClickListener(HistoryDialog paramHistoryDialog)
  {
    this.dialog = paramHistoryDialog;
  }

  @Override
  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    // Rows carry the group index under expandIcon and the child index under expandName; -1 marks a
    // group header.
    int i = ((Integer)paramView.getTag(R.id.expandIcon)).intValue();
    int j = ((Integer)paramView.getTag(R.id.expandName)).intValue();
    HistoryItem localHistoryItem;
    Object localObject;
    if (j != -1)
    {
      localObject = this.dialog.adapter.getChild(i, j);
      if ((localObject != null) && ((localObject instanceof HistoryItem)))
      {
        localHistoryItem = (HistoryItem)localObject;
        this.dialog.dismiss();
        EngineManager.getInstance().getUiHelper().loadUrl(localHistoryItem.getUrl(), localHistoryItem.getTitle());
      }
    }
    // Returning false leaves default child-click handling in place.
    return false;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.dialog.backButton)
    {
      this.dialog.dismiss();
      return;
    }
    if (paramView != this.dialog.moreButton)
      return;
    HistoryManager localHistoryManager = this.dialog.history;
    // Assumes categories 0, 1 and 2 all exist; if every one is empty there is nothing to clear and
    // no popup.
    if ((((List)localHistoryManager.groupedEntries.get(Integer.valueOf(0))).isEmpty())
        && (((List)localHistoryManager.groupedEntries.get(Integer.valueOf(1))).isEmpty())
        && (((List)localHistoryManager.groupedEntries.get(Integer.valueOf(2))).isEmpty()))
    {
      Toast.makeText(this.dialog.context, this.dialog.context.getResources().getString(R.string.history_can_not_clear), 0).show();
      return;
    }
    View localView = EngineManager.getInstance().getLayoutInflater().inflate(R.layout.pop_more_history, null);
    TextView localTextView = (TextView)localView.findViewById(R.id.history_menu_clear);
    // A new popup is built on each tap, so isShowing below is false until shown.
    this.dialog.morePopup = new AnimatedPopupWindow(this.dialog, localView);
    this.dialog.morePopup.setOutsideTouchable(true);
    this.dialog.morePopup.setBackgroundDrawable(new BitmapDrawable());
    this.dialog.morePopup.setFocusable(true);
    if (!this.dialog.morePopup.isShowing())
    {
      // Offsets -115 and 18 shift the popup left and down from the more button.
      this.dialog.morePopup.showAsDropDown(paramView, -115, 18);
      localView.startAnimation(AnimationUtils.loadAnimation(this.dialog.context, R.anim.popup_enter_urloper));
    }
    // The clear item is wired only once the popup is really visible.
    if (this.dialog.morePopup.isShowing())
      localTextView.setOnClickListener(new ClearMenuClickListener(this.dialog));
  }

  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i = ((Integer)paramView.getTag(R.id.expandIcon)).intValue();
    int j = ((Integer)paramView.getTag(R.id.expandName)).intValue();
    // a group header has no child index
    if (j == -1)
    {
      // Empty categories show a toast and no menu.
      CenterPopMenuDialog localCenterPopMenuDialog = CenterPopMenuDialog.create(this.dialog.context, new int[] { 1 });
      this.dialog.menuCallback = new ClearCategoryListener(this.dialog, i);
      List localList = (List)this.dialog.history.groupedEntries.get(Integer.valueOf(i));
      if ((localList == null) || (localList.isEmpty()))
        Toast.makeText(this.dialog.context, this.dialog.context.getResources().getString(R.string.no_history_in_type), 0).show();
      else
      {
        localCenterPopMenuDialog.addItem(R.drawable.center_pop_menu_delete, R.string.history_clear_cate, this.dialog.menuCallback, 0);
        localCenterPopMenuDialog.show();
      }
      // Returns false for headers so the list can still handle the press.
      return false;
    }
    // Marks the pressed row before the menu opens.
    this.dialog.listView.highlight(paramView);
    Object localObject = this.dialog.adapter.getChild(i, j);
    HistoryItem localHistoryItem;
    if ((localObject != null) && ((localObject instanceof HistoryItem)))
    {
      localHistoryItem = (HistoryItem)localObject;
      this.dialog.menuCallback = new HistoryItemMenuListener(this.dialog, localHistoryItem, i);
      CenterPopMenuDialog localCenterPopMenuDialog = CenterPopMenuDialog.create(this.dialog.context, new int[] { 2 });
      // Item indices 0 and 1 must match the cases in HistoryItemMenuListener.
      localCenterPopMenuDialog.addItem(R.drawable.center_pop_menu_open_new, R.string.history_open_in_new_window, this.dialog.menuCallback, 0);
      localCenterPopMenuDialog.addItem(R.drawable.center_pop_menu_delete, R.string.history_delete, this.dialog.menuCallback, 1);
      localCenterPopMenuDialog.show();
    }
    return true;
  }
}
