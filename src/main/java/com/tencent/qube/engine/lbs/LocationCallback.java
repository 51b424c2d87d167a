/*
 * When the location client reports an update, loads the pending URL into the window fetched with
 * id 4; nothing happens if that window or the pending URL is null.
 */
package com.tencent.qube.engine.lbs;

import com.tencent.lbsapi.core.UpdateListener;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.engine.EngineManager;

final class LocationCallback implements UpdateListener
{
  LocationPromptManager master;
  
  LocationCallback(LocationPromptManager obj)
  {
    master = obj;
  }
  
  public final void onUpdate()
  {
    BrowserWindow browser = (BrowserWindow) EngineManager.getInstance().getUiHelper()
        .getWindow(4);
    if (browser != null && master.pendingUrl != null)
      browser.loadUrl(master.pendingUrl);
  }
}
