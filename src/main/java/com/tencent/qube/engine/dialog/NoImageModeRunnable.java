/*
 * Applies a no-image request on the handler thread.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.qube.engine.EngineManager;

final class NoImageModeRunnable
  implements Runnable
{
  EngineClient master;
  boolean noImage;
  
  NoImageModeRunnable(EngineClient obj, boolean flag)
  {
    master = obj;
    noImage = flag;
  }
  
  public final void run()
  {
    boolean val = !EngineManager.getInstance().getSettings().isLoadImage();
    // Writes only when the requested state differs from the current one. For example, requesting
    // no images while loading is already off does nothing; otherwise the setting and the frames'
    // active state get !noImage.
    if (noImage != val)
    {
      EngineManager.getInstance().getSettings().setLoadImage(!noImage);
      EngineManager.getInstance().getUiHelper().setFramesActive(!noImage);
    }
  }
}
