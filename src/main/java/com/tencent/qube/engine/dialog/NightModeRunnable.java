/*
 * Applies night mode on the handler thread: the light setting and the UI display mode both receive
 * the inverse of val, so true turns night on.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.qube.engine.EngineManager;

final class NightModeRunnable implements Runnable
{
  EngineClient master;
  boolean val;
  
  NightModeRunnable(EngineClient obj, boolean flag)
  {
    master = obj;
    val = flag;
  }
  
  public final void run()
  {
    EngineManager.getInstance().getSettings().setLightOpened(!val);
    EngineManager.getInstance().getUiHelper().setDisplayMode(!val);
  }
}
