/*
 * Handles the permission dialog's accept button: it reports the stored request type to the
 * listener as granted, with the checkbox's current state.
 */
package com.tencent.qube.engine.dialog;

import android.view.View;
import android.widget.CheckBox;

final class AcceptClickListener
  implements View.OnClickListener
{
  PermissionRequestRunnable master;
  CheckBox cb;
  
  AcceptClickListener(PermissionRequestRunnable obj, CheckBox flag)
  {
    master = obj;
    cb = flag;
  }
  
  public final void onClick(View view)
  {
    master.callback.onPermissionProvided(master.type, true, cb.isChecked());
  }
}
