/*
 * Watches the rename dialog's download-type radio group. Checking the local button sets
 * downloadType to 0, and other buttons leave it unchanged.
 */
package com.tencent.qube.dialog;

import android.widget.RadioGroup;

final class RadioCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final RenameDialog dialog;

  RadioCheckListener(RenameDialog renameDialog)
  {
    this.dialog = renameDialog;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (checkedId == this.dialog.localRadio.getId())
      this.dialog.downloadType = ((byte)0);
  }
}
