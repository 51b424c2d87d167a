/*
 * Callback for the long-press menu on one history entry. It remembers the entry and the index of
 * its group.
 */
package com.tencent.qube.dialog;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.history.HistoryItem;
import com.tencent.qube.view.OnItemSelectedListener;

final class HistoryItemMenuListener
  implements OnItemSelectedListener
{
  HistoryItemMenuListener(HistoryDialog historyDialog, HistoryItem historyItem, int categoryIndex)
  {
    this.dialog = historyDialog;
    this.item = historyItem;
    this.category = categoryIndex;
  }

  @Override
  public final void onSelect(int id)
  {
    // Id 0 closes the dialog and loads the entry. Id 1 falls through its empty case to the delete
    // below, and any other id does nothing.
    switch (id)
    {
    default:
      return;
    case 0:
      this.dialog.dismiss();
      EngineManager.getInstance().getUiHelper().loadUrl(this.item.getUrl(), this.item.getTitle());
      return;
    case 1:
    }
    // The entry is removed by group index and entry id, and the adapter is then reloaded from the
    // updated groups.
    this.dialog.history.removeItem(this.category, this.item.getId());
    this.dialog.adapter.setGroupedChildren(this.dialog.history.groupedEntries);
    this.dialog.adapter.notifyDataSetChanged();
  }

  final HistoryDialog dialog;
  final HistoryItem item;
  final int category;
}
