package com.tencent.qube.dialog;

import java.util.Calendar;

import com.tencent.qube.view.OnItemSelectedListener;

/**
 * Removes all history in one category for the time range that category covers.
 */
final class ClearCategoryListener
  implements OnItemSelectedListener
{
  ClearCategoryListener(HistoryDialog historyDialog, int categoryIndex)
  {
    this.dialog = historyDialog;
    this.category = categoryIndex;
  }

  @Override
  public final void onSelect(int id)
  {
    long l1 = 0L;
    Calendar today = Calendar.getInstance();
    // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so l2 is today's midnight.
    today.set(11, 0);
    today.set(12, 0);
    today.set(13, 0);
    today.set(14, 0);
    long l2 = today.getTimeInMillis();
    Calendar yesterday = Calendar.getInstance();
    yesterday.set(11, 0);
    yesterday.set(12, 0);
    yesterday.set(13, 0);
    yesterday.set(14, 0);
    // Field 5 is DAY_OF_MONTH; l3 is yesterday's midnight.
    yesterday.add(5, -1);
    long l3 = yesterday.getTimeInMillis();
    switch (this.category)
    {
    case 0:
      l1 = l2;
      l2 = 0L;
      break;
    case 1:
      l1 = l3;
      break;
    case 2:
      l2 = l3;
      break;
    // Bounds are (lower, upper), 0 meaning open; the default range is 0 to 0; categories 0, 1, 2
    // pass today's start or yesterday's start as bounds.
    default:
      l2 = 0L;
      break;
    }
    this.dialog.history.clearGroupInRange(this.category, l1, l2);
    // Refreshes the adapter from the manager's categories after removal.
    this.dialog.adapter.setGroupedChildren(this.dialog.history.groupedEntries);
    this.dialog.adapter.notifyDataSetChanged();
  }

  final HistoryDialog dialog;
  final int category;
}
