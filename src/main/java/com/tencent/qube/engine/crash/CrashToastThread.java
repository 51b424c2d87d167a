/*
 * Shows a long toast from a background thread, with one message for OutOfMemoryError and another
 * for any other throwable.
 */
package com.tencent.qube.engine.crash;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread
{
  final CrashHandler handler;
  final Throwable throwable;

  CrashToastThread(CrashHandler crashHandler, Throwable error)
  {
    this.handler = crashHandler;
    this.throwable = error;
  }

  public final void run()
  {
    // Toast needs a Looper on this thread, and loop() then keeps the thread running until the
    // process dies.
    Looper.prepare();
    if ((this.throwable instanceof OutOfMemoryError))
      Toast.makeText(this.handler.context, "很抱歉,程序内存不足,请重新启动.", 1).show();
    else
      Toast.makeText(this.handler.context, "很抱歉,程序出现异常,即将退出.", 1).show();
    Looper.loop();
  }
}
