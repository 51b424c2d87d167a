/*
 * Confirm-button handler for the clear-all prompt: it wipes the whole history and refreshes the
 * dialog's list, but only when the wipe reports success.
 */
package com.tencent.qube.dialog;

import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.R;

final class ClearAllListener
  implements View.OnClickListener
{
  final HistoryDialog dialog;

  ClearAllListener(HistoryDialog historyDialog)
  {
    this.dialog = historyDialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.dialog.history.clearAll())
    {
      Toast.makeText(this.dialog.context, this.dialog.context.getResources().getString(R.string.all_history_cleared), 0).show();
      // The adapter is given the store's groupedEntries map again and then notified, so the list
      // redraws from the cleared data.
      this.dialog.adapter.setGroupedChildren(this.dialog.history.groupedEntries);
      this.dialog.adapter.notifyDataSetChanged();
    }
  }
}
