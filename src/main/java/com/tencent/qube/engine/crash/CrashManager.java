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

  public static void log(String paramString)
  {
    LogUtil.error("QubeCrashManager", paramString);
  }

  /**
   * Writes the current window under "key_cur_window" and the others as "key_window_1",
   * "key_window_2" and so on, numbered in the map's iteration order.
   */
  public static void saveWindowUrls()
  {
    WindowManager2 localWindowManager2 = EngineManager.getInstance().getUiHelper();
    SharedPreferences localSharedPreferences = EngineManager.getInstance().getHostContext().getSharedPreferences("CrashWindowsUrl", 0);
    if (localWindowManager2.getFrameCount() > 0)
    {
      QubeBrowserFrame localQubeBrowserFrame = localWindowManager2.getCurrentFrame();
      int j = 1;
      for (QubeBrowserFrame localQubeBrowserFrame2 : (Collection<QubeBrowserFrame>)localWindowManager2.getFrames().values())
      {
        if ((localQubeBrowserFrame != null) && (localQubeBrowserFrame2 == localQubeBrowserFrame))
        {
          localSharedPreferences.edit().putString("key_cur_window", localQubeBrowserFrame2.getWebView().getUrl()).commit();
          continue;
        }
        // For example, with three frames where the second is current, the keys written are
        // key_window_1, key_cur_window and key_window_2.
        localSharedPreferences.edit().putString("key_window_" + j, localQubeBrowserFrame2.getWebView().getUrl()).commit();
        j++;
      }
    }
  }

  /**
   * Any saved key means windows were left from a crash, so a dialog offers to restore them.
   * Pending crash reports are then sent on a background thread.
   */
  public final void checkLastCrash()
  {
    SharedPreferences localSharedPreferences = EngineManager.getInstance().getHostContext().getSharedPreferences("CrashWindowsUrl", 0);
    Set localSet = localSharedPreferences.getAll().keySet();
    if (!localSet.isEmpty())
    {
      AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(EngineManager.getInstance().getHostContext());
      localAlertDialogBuilder.setTitleRes(R.string.info).setMessageRes(R.string.resume_last_crash_wnd);
      localAlertDialogBuilder.setPositiveButtonRes(R.string.ok, new ResumeClickListener(this, localSet, localSharedPreferences));
      localAlertDialogBuilder.setNegativeButtonRes(R.string.cancel, new CancelClickListener(this, localSharedPreferences));
      QubeAlertDialog localQubeAlertDialog = localAlertDialogBuilder.create();
      // Not cancelable, so the preferences are cleared only through one of the two buttons.
      localQubeAlertDialog.setCancelable(false);
      localQubeAlertDialog.show();
    }
    this.crashHandler.getReporter();
    ArrayList localArrayList = CrashTable.getCrashes();
    if (localArrayList != null)
      new CrashReportThread(this, localArrayList).start();
  }

  /**
   * Only choice 1 clears the stored crashes; other values do nothing.
   */
  public final void onChoice(int paramInt)
  {
    if (paramInt == 1)
    {
      this.crashHandler.getReporter();
      CrashTable.clearCrashes();
    }
  }
}
