/*
 * Decides, per web view instance, whether the page being loaded may reach the native JavaScript
 * bridge named "mtt", and also exposes the home screen's link list to that bridge. Each URL is
 * passed to notifyLoading. On an allowed host it attaches one QubeWebAppJsPlugin for that instance
 * id, and a later URL that is not allowed detaches it again. mAllPlugin records which ids
 * currently have a plugin attached.
 */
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
  /**
   * Maps a boxed instance id to the plugin attached for it; only the presence of a key is ever
   * tested.
   */
  private Hashtable mAllPlugin = null;

  public JsPluginRegistry()
  {
    this.mAllPlugin = new Hashtable();
  }

  /**
   * Appends "|" after every link, so ["a","b"] gives "a|b|"; a null or empty list gives "".
   */
  public static String getInstalledApps()
  {
    ArrayList links = EngineManager.getInstance().getHomeManager().getLinks();
    String str;
    if ((links != null) && (links.size() > 0))
    {
      StringBuffer buffer = new StringBuffer();
      Iterator iterator = ((ArrayList<String>)links).iterator();
      while (iterator.hasNext())
        buffer.append((String)iterator.next()).append("|");
      str = buffer.toString();
    }
    else
    {
      str = "";
    }
    return str;
  }

  /**
   * Only plain http with a host equal, ignoring case, to a listed host passes; https, other
   * schemes, host-less URIs and unparseable strings all give false.
   */
  private static boolean isAllowedHostUrl(String url)
  {
    try
    {
      URI uri = new URI(url);
      String host = uri.getHost();
      if ((!"http".equalsIgnoreCase(uri.getScheme())) || (host == null))
        return false;
      for (int i = 0; i < allowedHosts.length; i++)
        if (allowedHosts[i].equalsIgnoreCase(host))
          return true;
    }
    catch (URISyntaxException e)
    {
    }
    return false;
  }

  public final void notifyLoading(int instanceId, QubeWebView webView, String url)
  {
    if ((url != null) && (webView != null))
    {
      if (!isAllowedHostUrl(url))
      {
        // leaving the allowed hosts: drop the interface again
        if (this.mAllPlugin.containsKey(Integer.valueOf(instanceId)))
        {
          webView.addJavascriptInterface(null, "mtt");
          this.mAllPlugin.remove(Integer.valueOf(instanceId));
        }
      }
      else if (!this.mAllPlugin.containsKey(Integer.valueOf(instanceId)))
      {
        QubeWebAppJsPlugin plugin = new QubeWebAppJsPlugin(webView);
        webView.addJavascriptInterface(plugin, "mtt");
        this.mAllPlugin.put(Integer.valueOf(instanceId), plugin);
      }
    }
  }
}
