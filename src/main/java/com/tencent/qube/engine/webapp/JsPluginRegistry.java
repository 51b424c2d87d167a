package com.tencent.qube.engine.webapp;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.webview.QubeWebView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public final class JsPluginRegistry
{
  public static final String[] allowedHosts = { "app.html5.qq.com", "app.cs0309.html5.qq.com", "appdev.html5.qq.com" };
  private Hashtable mAllPlugin = null;

  public JsPluginRegistry()
  {
    this.mAllPlugin = new Hashtable();
  }

  public static String getInstalledApps()
  {
    ArrayList localArrayList = EngineManager.getInstance().getHomeManager().getLinks();
    String str;
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      StringBuffer localStringBuffer = new StringBuffer();
      Iterator localIterator = ((ArrayList<String>)localArrayList).iterator();
      while (localIterator.hasNext())
        localStringBuffer.append((String)localIterator.next()).append("|");
      str = localStringBuffer.toString();
    }
    else
    {
      str = "";
    }
    return str;
  }

  private static boolean isAllowedHostUrl(String paramString)
  {
    try
    {
      URI localURI = new URI(paramString);
      String host = localURI.getHost();
      if ((!"http".equalsIgnoreCase(localURI.getScheme())) || (host == null))
        return false;
      for (int i = 0; i < allowedHosts.length; i++)
        if (allowedHosts[i].equalsIgnoreCase(host))
          return true;
    }
    catch (URISyntaxException localURISyntaxException)
    {
    }
    return false;
  }

  public final void notifyLoading(int paramInt, QubeWebView paramQubeWebView, String paramString)
  {
    if ((paramString != null) && (paramQubeWebView != null))
    {
      if (!isAllowedHostUrl(paramString))
      {
        // leaving the allowed hosts: drop the interface again
        if (this.mAllPlugin.containsKey(Integer.valueOf(paramInt)))
        {
          paramQubeWebView.addJavascriptInterface(null, "mtt");
          this.mAllPlugin.remove(Integer.valueOf(paramInt));
        }
      }
      else if (!this.mAllPlugin.containsKey(Integer.valueOf(paramInt)))
      {
        QubeWebAppJsPlugin localQubeWebAppJsPlugin = new QubeWebAppJsPlugin(paramQubeWebView);
        paramQubeWebView.addJavascriptInterface(localQubeWebAppJsPlugin, "mtt");
        this.mAllPlugin.put(Integer.valueOf(paramInt), localQubeWebAppJsPlugin);
      }
    }
  }
}
