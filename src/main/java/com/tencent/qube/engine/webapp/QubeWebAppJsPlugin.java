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
  public static final int CALLJS_INSTALLAPP = 4;
  public static final int CALLJS_INSTALL_ERROR = 2;
  public static final int CALLJS_INSTALL_SUCCESS = 1;
  public static final int CALLJS_LOADAPPURL = 3;
  QubeWebView mWebview = null;
  private Handler mWebAppJSHandler = new WebAppJsHandler(this, Looper.getMainLooper());

  public QubeWebAppJsPlugin(QubeWebView paramQubeWebView)
  {
    this.mWebview = paramQubeWebView;
  }

  final void installAppImpl(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    if ((paramString4 != null) && (!"".equals(paramString4)))
    {
      BookmarkItem localBookmarkItem = new BookmarkItem();
      localBookmarkItem.intent = paramString4;
      localBookmarkItem.title = paramString3;
      localBookmarkItem.url = paramString1;
      localBookmarkItem.itemType = 0;
      InputStream localInputStream = FileUtils2.getCachedStream(paramString2);
      if (localInputStream != null)
      {
        localBookmarkItem.icon = BitmapCache.getInstance().decodeStream(localInputStream);
        localBookmarkItem.iconType = 0;
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
          LogUtil.error("QubeWebAppJsPlugin", localIOException.getMessage());
        }
      }
      if (EngineManager.getInstance().getHomeManager().addFastLink(localBookmarkItem) == 0)
      {
        notifyJSInstallSucc();
        return;
      }
    }
    notifyJSInstallError();
  }

  public void asyncInstall(String paramString1, String paramString2, String paramString3)
  {
    try
    {
      if ((paramString3 != null) && (paramString3.length() != 0))
      {
        JSONObject localJSONObject = new JSONObject(paramString3);
        String str = localJSONObject.getString("key");
        if (checkInstallApps().contains(str))
        {
          notifyJSInstallSucc();
        }
        else
        {
          String[] arrayOfString = new String[4];
          arrayOfString[0] = localJSONObject.getString("url");
          arrayOfString[1] = localJSONObject.getString("iconData");
          arrayOfString[2] = localJSONObject.getString("text");
          arrayOfString[3] = str;
          Message localMessage = this.mWebAppJSHandler.obtainMessage(4, arrayOfString);
          this.mWebAppJSHandler.sendMessage(localMessage);
        }
      }
    }
    catch (Exception localException)
    {
      LogUtil.error("QubeWebAppJsPlugin", localException.getMessage());
      notifyJSInstallError();
    }
  }

  public String checkInstallApps()
  {
    EngineManager.getInstance().getWebAppManager();
    return JsPluginRegistry.getInstalledApps();
  }

  public void loadAppUrl(String paramString1, String paramString2)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = paramString1;
    arrayOfString[1] = paramString2;
    Message localMessage = this.mWebAppJSHandler.obtainMessage(3, arrayOfString);
    this.mWebAppJSHandler.sendMessage(localMessage);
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
