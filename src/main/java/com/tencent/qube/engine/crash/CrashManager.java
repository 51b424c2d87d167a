/*
 * Coordinates crash recovery around a CrashHandler created at construction. saveWindowUrls is
 * called by the handler while the process is dying and records open page URLs in the
 * CrashWindowsUrl preferences. On the next start, checkLastCrash offers to reopen them in a dialog
 * and uploads any stored crash rows on a background thread; onChoice lets a caller wipe those
 * rows.
 */
package com.tencent.qube.engine.crash;

import android.content.SharedPreferences;

import com.tencent.qube.db.CrashTable;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class CrashManager
{
  // 8-byte key used to encrypt crash reports; supply the real value.
  public static final byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0 };
  private CrashHandler crashHandler = null;

  public CrashManager()
  {
    this.crashHandler = new CrashHandler(EngineManager.getInstance().getHostContext());
  }

  public static void log(String message)
  {
    LogUtil.error("QubeCrashManager", message);
  }

  /**
   * The current frame's URL goes under key_cur_window and each other frame's under key_window_1,
   * key_window_2 and so on, in the frames map's iteration order; j advances only for frames that
   * are not current. Example: with three frames and the middle one current, the keys are
   * key_window_1, key_cur_window and key_window_2.
   */
  public static void saveWindowUrls()
  {
    WindowManager2 windowManager = EngineManager.getInstance().getUiHelper();
    SharedPreferences prefs = EngineManager.getInstance().getHostContext().getSharedPreferences("CrashWindowsUrl", 0);
    if (windowManager.getFrameCount() > 0)
    {
      QubeBrowserFrame currentFrame = windowManager.getCurrentFrame();
      int j = 1;
      for (QubeBrowserFrame frame : (Collection<QubeBrowserFrame>)windowManager.getFrames().values())
      {
        if ((currentFrame != null) && (frame == currentFrame))
        {
          prefs.edit().putString("key_cur_window", frame.getWebView().getUrl()).commit();
          continue;
        }
        prefs.edit().putString("key_window_" + j, frame.getWebView().getUrl()).commit();
        j++;
      }
    }
  }

  public final void checkLastCrash()
  {
    SharedPreferences prefs = EngineManager.getInstance().getHostContext().getSharedPreferences("CrashWindowsUrl", 0);
    Set windowKeys = prefs.getAll().keySet();
    if (!windowKeys.isEmpty())
    {
      AlertDialogBuilder builder = new AlertDialogBuilder(EngineManager.getInstance().getHostContext());
      builder.setTitleRes(R.string.info).setMessageRes(R.string.resume_last_crash_wnd);
      builder.setPositiveButtonRes(R.string.ok, new ResumeClickListener(this, windowKeys, prefs));
      builder.setNegativeButtonRes(R.string.cancel, new CancelClickListener(this, prefs));
      QubeAlertDialog dialog = builder.create();
      // The dialog cannot be dismissed without OK or Cancel, and both listeners clear the saved
      // URLs.
      dialog.setCancelable(false);
      dialog.show();
    }
    // A CrashTable instance is created before the static query; a null result skips the upload.
    this.crashHandler.getReporter();
    ArrayList crashes = CrashTable.getCrashes();
    if (crashes != null)
      new CrashReportThread(this, crashes).start();
  }

  /**
   * Only a choice of 1 deletes the stored crash rows; any other value does nothing.
   */
  public final void onChoice(int choice)
  {
    if (choice == 1)
    {
      this.crashHandler.getReporter();
      CrashTable.clearCrashes();
    }
  }
}
