/*
 * Object placed in a web page as the "mtt" bridge: the page asks it to install a web app as a
 * home-screen link or to open a URL, and it answers by loading javascript: callbacks. Bridge calls
 * only post messages to a WebAppJsHandler on the main looper. The handler then runs installAppImpl
 * or the URL load there, and success or error replies return through the same handler as messages
 * 1 and 2.
 */
package com.tencent.qube.engine.webapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.webview.QubeWebView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class QubeWebAppJsPlugin
{
  private static final String TAG = "QubeWebAppJsPlugin";
  /**
   * These what codes match the literal cases in WebAppJsHandler.handleMessage.
   */
  public static final int CALLJS_INSTALLAPP = 4;
  public static final int CALLJS_INSTALL_ERROR = 2;
  public static final int CALLJS_INSTALL_SUCCESS = 1;
  public static final int CALLJS_LOADAPPURL = 3;
  QubeWebView mWebview = null;
  private Handler mWebAppJSHandler = new WebAppJsHandler(this, Looper.getMainLooper());

  public QubeWebAppJsPlugin(QubeWebView webView)
  {
    this.mWebview = webView;
  }

  /**
   * Runs on the main looper through message 4. A null or empty appKey, or addFastLink returning
   * anything but 0, ends in the error callback. The icon is optional: when no cached stream exists
   * for iconUrl, the item keeps its default icon fields.
   */
  final void installAppImpl(String url, String iconUrl, String title, String appKey)
  {
    if ((appKey != null) && (!"".equals(appKey)))
    {
      BookmarkItem item = new BookmarkItem();
      item.intent = appKey;
      item.title = title;
      item.url = url;
      item.itemType = 0;
      InputStream iconStream = FileUtils2.getCachedStream(iconUrl);
      if (iconStream != null)
      {
        item.icon = BitmapCache.getInstance().decodeStream(iconStream);
        item.iconType = 0;
        try
        {
          iconStream.close();
        }
        catch (IOException e)
        {
          LogUtil.error("QubeWebAppJsPlugin", e.getMessage());
        }
      }
      if (EngineManager.getInstance().getHomeManager().addFastLink(item) == 0)
      {
        notifyJSInstallSucc();
        return;
      }
    }
    notifyJSInstallError();
  }

  /**
   * Expects JSON with "key", "url", "iconData" and "text"; a missing field throws inside the try
   * and is reported as an install error. Null or empty json returns with no callback at all. The
   * installed check is a substring test on the joined string, e.g. key "b" is found in "a|b|".
   */
  public void asyncInstall(String unused1, String unused2, String json)
  {
    try
    {
      if ((json != null) && (json.length() != 0))
      {
        JSONObject jsonObject = new JSONObject(json);
        String str = jsonObject.getString("key");
        if (checkInstallApps().contains(str))
        {
          notifyJSInstallSucc();
        }
        else
        {
          String[] arrayOfString = new String[4];
          arrayOfString[0] = jsonObject.getString("url");
          arrayOfString[1] = jsonObject.getString("iconData");
          arrayOfString[2] = jsonObject.getString("text");
          arrayOfString[3] = str;
          Message message = this.mWebAppJSHandler.obtainMessage(4, arrayOfString);
          this.mWebAppJSHandler.sendMessage(message);
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.error("QubeWebAppJsPlugin", e.getMessage());
      notifyJSInstallError();
    }
  }

  public String checkInstallApps()
  {
    EngineManager.getInstance().getWebAppManager();
    return JsPluginRegistry.getInstalledApps();
  }

  /**
   * The handler calls loadUrl(url, extraData), so the array order here is the reverse of that
   * call.
   */
  public void loadAppUrl(String extraData, String url)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = extraData;
    arrayOfString[1] = url;
    Message message = this.mWebAppJSHandler.obtainMessage(3, arrayOfString);
    this.mWebAppJSHandler.sendMessage(message);
  }

  public void notifyJSInstallError()
  {
    this.mWebAppJSHandler.sendMessage(this.mWebAppJSHandler.obtainMessage(2, null));
  }

  public void notifyJSInstallSucc()
  {
    this.mWebAppJSHandler.sendMessage(this.mWebAppJSHandler.obtainMessage(1, null));
  }
}
