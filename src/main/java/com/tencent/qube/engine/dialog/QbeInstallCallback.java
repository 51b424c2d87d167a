/*
 * Listens to a package download and, once it completes, installs the saved file through the
 * package core, passing the results to InstallResultCallback. An install exception or a failed
 * download is posted as an onInstallApp bus event with an id, a code and a message. Start, pause
 * and progress are ignored.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.qube.engine.download.DownloadTask;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.engine.download.TaskListener;
import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.QQBrowserExtension.QbeInstallException;
import com.tencent.smtt.QQBrowserExtension.QbeSource;
import com.tencent.smtt.util.tbus.JNIBundle;
import com.tencent.smtt.util.tbus.JNIBus;

final class QbeInstallCallback
  implements TaskListener
{
  EngineClient client;
  String qbeId;
  String qbeName;
  
  /**
   * The second argument is stored as qbeId and the third as qbeName.
   */
  QbeInstallCallback(EngineClient obj, String t, String id)
  {
    client = obj;
    qbeId = t;
    qbeName = id;
  }
  
  public final void onTaskStarted(DownloadTask task)
  {
  }
  
  public final void onTaskPaused(DownloadTask task)
  {
  }
  
  public final void onTaskProgress(DownloadTask task)
  {
  }
  
  public final void onTaskCompleted(DownloadTask task)
  {
    DownloadTask2 t = (DownloadTask2) task;
    // a downloaded package carries no version: it starts at the lowest one, as preinstalled ones do
    QbeSource source = new QbeSource(qbeId, "0.0.0",
        t.getSaveDir() + "/" + t.getFileName());
    try
    {
      // If installQbe throws QbeInstallException, that error's own code and message are forwarded
      // in place of a success event.
      QbeCore.getInstance().installQbe(source, new InstallResultCallback(this), 
          task.getPath());
    }
    catch (QbeInstallException e)
    {
      JNIBundle bundle = new JNIBundle();
      bundle.putString("appId", source.getId());
      bundle.putInteger("code", e.getQbeInstallError());
      bundle.putString("message", e.getMessage());
      JNIBus.getInstance().post("wk.js.t5kit.onInstallApp", bundle);
      e.printStackTrace();
    }
  }
  
  public final void onTaskFailed2(DownloadTask task)
  {
    JNIBundle bundle = new JNIBundle();
    bundle.putString("appId", qbeId);
    // A failed download always reports code -17 with a fixed message, under the id given at
    // construction.
    bundle.putInteger("code", -17);
    bundle.putString("message", "Download Failed");
    JNIBus.getInstance().post("wk.js.t5kit.onInstallApp", bundle);
  }
}
