/*
 * Refreshes the home view's background on the handler thread, through the engine's home manager.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.qube.engine.EngineManager;

final class ResumeBackgroundRunnable
  implements Runnable
{
  EngineClient master;
  
  ResumeBackgroundRunnable(EngineClient obj)
  {
    master = obj;
  }
  
  public final void run()
  {
    EngineManager.getInstance().getHomeManager().getHome()
        .refreshBackground();
  }
}
