/*
 * Posted by LocationCollector.start, it ends a round still unfinished after ten seconds by
 * notifying the collector's listeners.
 */
package com.tencent.lbsapi.core;

final class TimeoutTask
  implements Runnable
{
  final LocationCollector service;

  TimeoutTask(LocationCollector collector)
  {
    this.service = collector;
  }

  @Override
  public final void run()
  {
    this.service.notifyListeners();
  }
}
