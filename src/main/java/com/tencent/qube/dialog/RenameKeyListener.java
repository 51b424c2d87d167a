package com.tencent.qube.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the rename dialog.
 */
final class RenameKeyListener
  implements DialogInterface.OnKeyListener
{
  final RenameDialog dialog;

  RenameKeyListener(RenameDialog paramRenameDialog)
  {
    this.dialog = paramRenameDialog;
  }

  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // menu key closes the dialog
    if (paramInt == 82)
    {
      paramDialogInterface.dismiss();
      return true;
    }
    return false;
  }
}
