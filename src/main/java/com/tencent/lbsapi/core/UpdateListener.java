package com.tencent.lbsapi.core;

/**
 * Notified when a collection round has finished or timed out.
 */
public abstract interface UpdateListener
{
  /**
   * Called from notifyListeners, which may run more than once per round when several sources
   * finish or the timeout fires.
   */
  public abstract void onUpdate();
}
