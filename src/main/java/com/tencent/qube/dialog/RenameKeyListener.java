/*
 * Key listener on the rename alert. It closes the alert on key code 82 and returns false for every
 * other key, so those keys are handled normally.
 */
package com.tencent.qube.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RenameKeyListener
  implements DialogInterface.OnKeyListener
{
  final RenameDialog dialog;

  RenameKeyListener(RenameDialog renameDialog)
  {
    this.dialog = renameDialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
  {
    // menu key closes the dialog
    if (keyCode == 82)
    {
      dialogInterface.dismiss();
      return true;
    }
    return false;
  }
}
