package com.tencent.qube.dialog;

import android.view.View;

import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.smtt.R;

/**
 * Item in the more popup that asks for confirmation before clearing all history.
 */
final class ClearMenuClickListener
  implements View.OnClickListener
{
  final HistoryDialog dialog;

  ClearMenuClickListener(HistoryDialog paramHistoryDialog)
  {
    this.dialog = paramHistoryDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Avoids stacking a second prompt while one is already showing.
    if ((this.dialog.clearDialog == null) || (!this.dialog.clearDialog.isShowing()))
    {
      AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(this.dialog.context);
      localAlertDialogBuilder.setMessageRes(R.string.history_clear);
      localAlertDialogBuilder.setTitleRes(R.string.info);
      localAlertDialogBuilder.setPositiveButtonRes(R.string.ok, new ClearAllListener(this.dialog));
      localAlertDialogBuilder.setNegativeButtonRes(R.string.cancel, null);
      this.dialog.clearDialog = localAlertDialogBuilder.create();
      this.dialog.clearDialog.show();
    }
    // The popup closes in all cases, even if a prompt was already open.
    this.dialog.morePopup.dismiss();
  }
}
