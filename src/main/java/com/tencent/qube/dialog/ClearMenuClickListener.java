/*
 * Handles the Clear item of the history overflow popup. It shows a confirmation alert whose OK
 * button runs ClearAllListener, then closes the popup.
 */
package com.tencent.qube.dialog;

import android.view.View;

import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.smtt.R;

final class ClearMenuClickListener
  implements View.OnClickListener
{
  final HistoryDialog dialog;

  ClearMenuClickListener(HistoryDialog historyDialog)
  {
    this.dialog = historyDialog;
  }

  @Override
  public final void onClick(View view)
  {
    // A new prompt is built only when none exists or the previous one is closed, so a tap while
    // the prompt is open does not stack a second one.
    if ((this.dialog.clearDialog == null) || (!this.dialog.clearDialog.isShowing()))
    {
      AlertDialogBuilder builder = new AlertDialogBuilder(this.dialog.context);
      builder.setMessageRes(R.string.history_clear);
      builder.setTitleRes(R.string.info);
      builder.setPositiveButtonRes(R.string.ok, new ClearAllListener(this.dialog));
      builder.setNegativeButtonRes(R.string.cancel, null);
      this.dialog.clearDialog = builder.create();
      this.dialog.clearDialog.show();
    }
    this.dialog.morePopup.dismiss();
  }
}
