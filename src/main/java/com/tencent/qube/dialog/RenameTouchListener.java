/*
 * Makes the rename field focusable on its first touch, because RenameDialog creates it
 * unfocusable. Returning false lets the EditText still handle the touch itself.
 */
package com.tencent.qube.dialog;

import android.view.MotionEvent;
import android.view.View;

final class RenameTouchListener
  implements View.OnTouchListener
{
  final RenameDialog dialog;

  RenameTouchListener(RenameDialog renameDialog)
  {
    this.dialog = renameDialog;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (!this.dialog.fileNameEdit.isFocusable())
    {
      this.dialog.fileNameEdit.setFocusable(true);
      this.dialog.fileNameEdit.setFocusableInTouchMode(true);
    }
    return false;
  }
}
