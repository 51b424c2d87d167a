package com.tencent.qube.dialog;

import android.widget.RadioGroup;

/**
 * Records the download destination chosen in the radio group.
 */
final class RadioCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final RenameDialog dialog;

  RadioCheckListener(RenameDialog paramRenameDialog)
  {
    this.dialog = paramRenameDialog;
  }

  @Override
  public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    // Other buttons leave downloadType unchanged.
    if (paramInt == this.dialog.localRadio.getId())
      this.dialog.downloadType = ((byte)0);
  }
}
