package com.tencent.smtt.webkit;

import android.os.Process;

/**
 * Wakes every 5 s to expire stale listeners. It exits after EMPTY_CHECK_MAX consecutive empty
 * checks, which is about 25 s with nothing pending.
 */
class ProxyListener$ProxyReaper extends Thread {
  private int EMPTY_CHECK_MAX = 5;
  
  @Override
  public void run() {
    setName("ProxyReaper");
    Process.setThreadPriority(10);
    synchronized (this) {
      int i = 0;
      // stop after several consecutive checks found no pending proxy listeners
      while (i < this.EMPTY_CHECK_MAX) {
        try {
          wait(5000L);
        } catch (InterruptedException e) {
        }
        if (ProxyListener.proxyListenerTable.size() == 0) {
          i++;
          continue;
        }
        i = 0;
        ProxyListener.clearProxy();
      }
      ProxyListener.proxyReaper = null;
    }
  }
}
