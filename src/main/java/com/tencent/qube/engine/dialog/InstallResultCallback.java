/*
 * Receives the installer's results for a downloaded package. It allows any override of an
 * installed package and any permission request by returning true. On success it posts two bus
 * events: an install result with code 0 for the requested id, then the installed package's loaded
 * extension info.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback;
import com.tencent.smtt.QQBrowserExtension.QbeBase;
import com.tencent.smtt.QQBrowserExtension.QbeSource;
import com.tencent.smtt.extension.page.ExtensionInfo;
import com.tencent.smtt.extension.page.ExtensionInfoLoader;
import com.tencent.smtt.util.tbus.JNIBundle;
import com.tencent.smtt.util.tbus.JNIBus;

import java.util.Set;

final class InstallResultCallback
  implements IQbeInstallCallback
{
  QbeInstallCallback master;
  
  InstallResultCallback(QbeInstallCallback obj)
  {
    master = obj;
  }
  
  public final boolean onOverrideInstalledQbe(QbeSource src, QbeBase oldDef, Object newDef)
  {
    return true;
  }
  
  public final void onInstallSuccess(QbeSource src, QbeBase def, Object sign)
  {
    JNIBundle bundle = new JNIBundle();
    bundle.putString("appId", master.qbeId);
    bundle.putInteger("code", 0);
    JNIBus.getInstance().post("wk.js.t5kit.onInstallApp", bundle);
    ExtensionInfoLoader.getInstance();
    // The lookup uses the id from the installed definition, whereas the first event carries the
    // requested id from master.qbeId.
    ExtensionInfo i = ExtensionInfoLoader.load(def.getId());
    ExtensionInfoLoader.getInstance();
    JNIBundle bun = new JNIBundle();
    bun.putObject("ExtensionInfo", i);
    JNIBus.getInstance().post("wk.js.t5kit.extension.onInstalled", bun);
  }
  
  public final boolean onPermissionRequest(QbeSource src, Set permissions, Object sign)
  {
    return true;
  }
}
