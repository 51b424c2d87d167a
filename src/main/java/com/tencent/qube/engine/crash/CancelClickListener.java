/*
 * Handles the Cancel button of the resume-after-crash dialog by erasing every saved window URL
 * with a synchronous commit, so a later checkLastCrash finds no keys and shows no dialog.
 */
package com.tencent.qube.engine.crash;

import android.content.SharedPreferences;
import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final CrashManager owner;
  final SharedPreferences prefs;

  CancelClickListener(CrashManager manager, SharedPreferences preferences)
  {
    this.owner = manager;
    this.prefs = preferences;
  }

  public final void onClick(View view)
  {
    this.prefs.edit().clear().commit();
  }
}
