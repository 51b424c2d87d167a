/*
 * When the rename field gains focus, this selects the part of the name before the last dot, so
 * typing replaces the base name and keeps the extension.
 */
package com.tencent.qube.dialog;

import android.text.TextUtils;
import android.view.View;

final class RenameFocusListener
  implements View.OnFocusChangeListener
{
  final RenameDialog dialog;

  RenameFocusListener(RenameDialog renameDialog)
  {
    this.dialog = renameDialog;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((view == this.dialog.fileNameEdit) && (hasFocus))
    {
      String str = this.dialog.fileNameEdit.getText().toString();
      if (!TextUtils.isEmpty(str))
      {
        // select the name without its extension
        int i = str.lastIndexOf('.');
        // With no dot the whole name is selected: "report" selects 0 to 6, while "a.b.zip" selects
        // 0 to 3.
        if (i == -1)
          i = str.length();
        this.dialog.fileNameEdit.setSelection(0, i);
      }
    }
  }
}
