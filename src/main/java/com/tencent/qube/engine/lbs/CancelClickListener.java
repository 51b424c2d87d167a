/*
 * Handles the location prompt's cancel button by only dismissing the dialog; no host is allowed
 * and no location request starts.
 */
package com.tencent.qube.engine.lbs;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  PromptHandler master;
  
  CancelClickListener(PromptHandler obj)
  {
    master = obj;
  }
  
  public final void onClick(DialogInterface dlg, int which)
  {
    dlg.dismiss();
  }
}
