/*
 * Carries the bridge's requests onto the looper it was built with and turns result codes into
 * javascript: URLs for the plugin's web view. Codes 3 and 4 do work and load nothing into the
 * page.
 */
package com.tencent.qube.engine.webapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qube.engine.EngineManager;

final class WebAppJsHandler extends Handler
{
  final QubeWebAppJsPlugin plugin;

  WebAppJsHandler(QubeWebAppJsPlugin jsPlugin, Looper looper)
  {
    super(looper);
    this.plugin = jsPlugin;
  }

  public final void handleMessage(Message msg)
  {
    String str;
    switch (msg.what)
    {
    case 1:
      str = "javascript:T5Kit.asyncInstallSucc();";
      break;
    case 2:
      str = "javascript:T5Kit.asyncInstallError();";
      break;
    case 3:
    {
      // obj is [extraData, url] as packed by loadAppUrl.
      String[] arrayOfString1 = (String[])msg.obj;
      EngineManager.getInstance().getUiHelper().loadUrl(arrayOfString1[1], arrayOfString1[0]);
      str = null;
      break;
    }
    case 4:
    {
      String[] arrayOfString2 = (String[])msg.obj;
      this.plugin.installAppImpl(arrayOfString2[0], arrayOfString2[1], arrayOfString2[2], arrayOfString2[3]);
    }
    // falls through: nothing to load in the page after an install request
    default:
      str = null;
      break;
    }
    // Only codes 1 and 2 set a script; unknown codes do nothing.
    if (str != null)
      this.plugin.mWebview.loadUrl(str);
  }
}
