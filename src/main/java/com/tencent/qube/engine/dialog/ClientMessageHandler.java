/*
 * Runs EngineClient's requests on the thread of the looper this handler was built on, choosing by
 * message code: 1 and 2 show a dialog window with the passed callbacks, 3 loads a URL, 4 runs a
 * posted Runnable.
 */
package com.tencent.qube.engine.dialog;

import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;

import com.tencent.qube.dialog.BaseDialog;
import com.tencent.qube.engine.EngineManager;

final class ClientMessageHandler
  extends Handler
{
  EngineClient master;
  
  ClientMessageHandler(EngineClient obj)
  {
    master = obj;
  }
  
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      // Code 1 hands only index 0 of the callback array to its window; the error callback at index
      // 1 is not read here.
      ValueCallback[] args = (ValueCallback[]) msg.obj;
      BaseDialog d = EngineManager.getInstance().getUiHelper()
          .getWindow(7);
      d.putArg("callback", args[0]);
      d.show();
      break;
      
    case 2:
      args = (ValueCallback[]) msg.obj;
      d = EngineManager.getInstance().getUiHelper()
          .getWindow(6);
      d.putArg("callback", args[0]);
      d.putArg("errorcallback", args[1]);
      d.show();
      break;
      
    case 3:
    	EngineManager.getInstance().getUiHelper().loadUrl((String) msg.obj, "");
      break;
      
    // tasks posted to run on the UI thread
    case 4:
      ((Runnable) msg.obj).run();
    }
  }
}
