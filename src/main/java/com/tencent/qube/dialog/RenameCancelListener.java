/*
 * Cancel-button handler of the rename dialog. Closing goes through RenameDialog.dismiss, which
 * dismisses the wrapped alert.
 */
package com.tencent.qube.dialog;

import android.view.View;

final class RenameCancelListener
  implements View.OnClickListener
{
  final RenameDialog dialog;

  RenameCancelListener(RenameDialog renameDialog)
  {
    this.dialog = renameDialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
