package com.tencent.qube.engine.crash;

import android.content.SharedPreferences;
import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final CrashManager owner;
  final SharedPreferences prefs;

  CancelClickListener(CrashManager paramCrashManager, SharedPreferences paramSharedPreferences)
  {
    this.owner = paramCrashManager;
    this.prefs = paramSharedPreferences;
  }

  /**
   * Throws away the saved window URLs without restoring them.
   */
  public final void onClick(View paramView)
  {
    this.prefs.edit().clear().commit();
  }
}
