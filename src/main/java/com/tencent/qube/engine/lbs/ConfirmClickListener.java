/*
 * Handles the location prompt's OK button: it records the URL's host as allowed and starts a
 * location request unless one is already pending.
 */
package com.tencent.qube.engine.lbs;

import android.content.DialogInterface;

import java.net.MalformedURLException;
import java.net.URL;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  PromptHandler master;
  String url;
  boolean flag;
  
  ConfirmClickListener(PromptHandler handler, String url, boolean flag)
  {
    master = handler;
    this.url = url;
    this.flag = flag;
  }
  
  public final void onClick(DialogInterface dlg, int which)
  {
    try {
      String host = (new URL(url)).getHost().toString();
      master.master.allowedHosts.add(host);
    }
    catch (MalformedURLException e)
    {
      return;
    }
    // At most one request is pending; a second confirmation while one waits only records the host.
    if (master.master.pendingUrl == null)
    {
      master.master.pendingUrl = url;
      master.master.locationCore.start(flag);
    }
  }
}
