/*
 * Sets the home view's background image to the given URL on the handler thread, fetching the home
 * view at run time.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.qube.engine.EngineManager;

final class SetBackgroundRunnable
  implements Runnable
{
  EngineClient master;
  String url;
  
  SetBackgroundRunnable(EngineClient obj, String url)
  {
    master = obj;
    this.url = url;
  }
  
  public final void run()
  {
    EngineManager.getInstance().getHomeManager().getHome()
        .setBackgroundImage(url);
  }
}
