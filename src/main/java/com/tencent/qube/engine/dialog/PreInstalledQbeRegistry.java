/*
 * Holds the single built-in package entry and turns it into a fresh one-item list of
 * PreInstalledQbeItem on each call, so callers may change the returned list.
 */
package com.tencent.qube.engine.dialog;

import com.tencent.smtt.QQBrowserExtension.PreInstalledQbeItem;

import java.util.ArrayList;
import java.util.List;

public final class PreInstalledQbeRegistry
{
  public static final PreInstalledQbe DEFAULT_QBE = new PreInstalledQbe(
      "soso", "9245", "0.0.0");
  
  private PreInstalledQbeRegistry()
  {
  }
  
  public static List getPreInstalledItems()
  {
    List ret = new ArrayList();
    ret.add(new PreInstalledQbeItem(DEFAULT_QBE.getName(), DEFAULT_QBE.getId(), DEFAULT_QBE.getVersion()));
    return ret;
  }
}
