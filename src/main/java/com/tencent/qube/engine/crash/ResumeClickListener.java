/*
 * Handles the OK button of the resume-after-crash dialog by reopening each saved URL, then
 * clearing the preferences.
 */
package com.tencent.qube.engine.crash;

import android.content.SharedPreferences;
import android.view.View;

import com.tencent.qube.engine.EngineManager;

import java.util.Set;

final class ResumeClickListener
  implements View.OnClickListener
{
  final CrashManager owner;
  final Set windowKeys;
  final SharedPreferences prefs;

  ResumeClickListener(CrashManager manager, Set keys, SharedPreferences preferences)
  {
    this.owner = manager;
    this.windowKeys = keys;
    this.prefs = preferences;
  }

  /**
   * The key_cur_window URL loads into the current window, and each other URL opens at position 1,
   * 2 and so on. The order follows the key set's iteration, which need not match the saved
   * key_window numbers.
   */
  public final void onClick(View view)
  {
    int i = 1;
    for (String str1 : (Set<String>)this.windowKeys)
    {
      String str2 = this.prefs.getString(str1, null);
      if ("key_cur_window".equals(str1))
      {
        EngineManager.getInstance().getUiHelper().loadUrl(str2, null);
        continue;
      }
      EngineManager.getInstance().getUiHelper().openUrlAt(str2, null, i);
      i++;
    }
    this.prefs.edit().clear().commit();
  }
}
