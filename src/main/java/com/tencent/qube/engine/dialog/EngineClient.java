/*
 * Connects browser-core requests to the host UI. Calls that change settings, views or dialogs are
 * wrapped in a Message on one shared Handler, so they run on that handler's looper thread rather
 * than the caller's. Frame and WebView lookups, the HTML popup and notifications run directly on
 * the caller's thread. Package downloads go through the engine's DownloadManager, with a listener
 * that forwards the result to the updater or the installer.
 */
package com.tencent.qube.engine.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;
import android.widget.RemoteViews;

import com.tencent.qube.dialog.BaseDialog;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.download.DownloadManager;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.UrlUtils;
import com.tencent.smtt.QQBrowserExtension.QbeUpdator;
import com.tencent.smtt.R;
import com.tencent.smtt.permission.PermissionListener;
import com.tencent.smtt.webkit.HTML5NotificationPresenter;
import com.tencent.smtt.webkit.QCubeClient;
import com.tencent.smtt.webkit.SslErrorHandler;
import com.tencent.smtt.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class EngineClient extends QCubeClient
{
  /**
   * The no-argument Handler constructor binds this handler to the looper of the thread that
   * constructs the client, and posted tasks run there in the order they were sent.
   */
  private Handler handler = new ClientMessageHandler(this);
  
  public final void doLoadUrl(String url)
  {
	  Message msg = handler.obtainMessage(3);
	  msg.obj = url;
	  handler.sendMessage(msg);
  }
  
  public final boolean isNight()
  {
    // Night mode is stored inverted: it is on whenever the light setting is off.
    return !EngineManager.getInstance().getSettings().isLightOpened();
  }
  
  public final void doSetNight(boolean val)
  {
    // The runnable writes the inverse of val to the light setting, so isNight returns val only
    // after the task has run; a call made before that still sees the old state.
    NightModeRunnable r = new NightModeRunnable(this, val);
    Message msg = handler.obtainMessage(4);
    msg.obj = r;
    handler.sendMessage(msg);
  }
  
  public final void doT5KitSpeechRecognize(ValueCallback callback, ValueCallback errcallback)
  {
    Message msg = handler.obtainMessage(2);
    // Both callbacks travel in one array; the handler reads index 0 as the result callback and
    // index 1 as the error callback.
    msg.obj = new ValueCallback[]{ callback, errcallback };
    handler.sendMessage(msg);
  }
  
  public final void doT5KitBarcodeScan(ValueCallback callback, ValueCallback errcallback)
  {
    Message msg = handler.obtainMessage(1);
    msg.obj = new ValueCallback[]{ callback, errcallback };
    handler.sendMessage(msg);
  }
  
  public final void resumeBrowserBackground()
  {
    ResumeBackgroundRunnable r = new ResumeBackgroundRunnable(this);
    Message msg = handler.obtainMessage(4);
    msg.obj = r;
    handler.sendMessage(msg);
  }
  
  public final void setBrowserBackground(String url)
  {
    SetBackgroundRunnable r = new SetBackgroundRunnable(this, url);
    Message msg = handler.obtainMessage(4);
    msg.obj = r;
    handler.sendMessage(msg);
  }
  
  public final void setNoImageMode(boolean noImage)
  {
    NoImageModeRunnable r = new NoImageModeRunnable(this, noImage);
    Message msg = handler.obtainMessage(4);
    msg.obj = r;
    handler.sendMessage(msg);
  }
  
  public final WebView getCurrentWebView()
  {
    QubeBrowserFrame frame = EngineManager.getInstance().getUiHelper().getCurrentFrame();
    return frame == null ? null : frame.getWebView();
  }
  
  // window ids are the frames' instance ids
  public final WebView getWebViewByWindowId(int id)
  {
    QubeBrowserFrame frame = EngineManager.getInstance().getUiHelper().getFrame(id);
    return frame == null ? null : frame.getWebView();
  }
  
  public final int getCurrentFrameId()
  {
    QubeBrowserFrame frame = EngineManager.getInstance().getUiHelper().getCurrentFrame();
    return frame == null ? 0 : frame.getInstanceId();
  }
  
  public final void doShowHTMLPopup(String url)
  {
    // Unlike the other dialogs here, this one is shown directly on the caller's thread instead of
    // being posted through the handler.
    BaseDialog d = EngineManager.getInstance().getUiHelper()
        .getWindow(9);
    d.putArg("url", url);
    d.show();
  }
  
  public final void confirmUntrustedCertificate(SslErrorHandler handler)
  {
    // The parameter shadows the handler field, hence this.handler for the message queue below.
    SslErrorDialogTask r = new SslErrorDialogTask(this, handler);
    Message msg = this.handler.obtainMessage(4);
    msg.obj = r;
    this.handler.sendMessage(msg);
  }
  
  public final void showHtml5Notification(int id, String title,
		  String message, Bitmap icon)
  {
    Context cxt = EngineManager.getInstance().getContext();
    Notification notification = new Notification(R.drawable.icon_download_small_over,
         "HTML5Notification", System.currentTimeMillis());
    notification.defaults = 1;
    notification.flags = 48;
    RemoteViews content = new RemoteViews(cxt.getPackageName(), R.layout.qube_notification);
    // The icon image is set only when a bitmap is given; otherwise that view stays as the layout
    // defines it.
    if (icon != null) content.setImageViewBitmap(R.id.qube_notification_icon, icon);
    content.setTextViewText(R.id.qube_notification_title, title);
    content.setTextViewText(R.id.qube_notification_content, message);
    notification.contentView = content;
    // Tapping the notification broadcasts the HTML5 notification action with the id as an extra.
    // Using the id as the request code gives each id its own PendingIntent, so different
    // notifications do not share extras.
    Intent intent = new Intent(
        HTML5NotificationPresenter.HTML5_NOTIFICATION_INTENT_ACTION);
    intent.putExtra(HTML5NotificationPresenter.HTML5_NOTIFICATION_INTENT_EXTRA_KEY,
         id);
    notification.contentIntent = PendingIntent.getBroadcast(cxt, id,
        intent, PendingIntent.FLAG_IMMUTABLE);
    ((NotificationManager) cxt.getSystemService("notification"))
        .notify(id, notification);
  }
  
  public final void qbeUpdatingDownload(String url)
  {
    // An earlier download is reused when the task for this URL has error code 3 and its file still
    // exists; success is then reported at once and nothing is downloaded.
    DownloadManager mgr = EngineManager.getInstance().getCacheStore();
    DownloadTask2 task = mgr.findTaskByUrl(url);
    if (task != null)
    {
      // The path is saveDir + "/" + fileName, e.g. dir /sdcard/dl and file a.qbe give
      // /sdcard/dl/a.qbe; the update listener builds the same path.
      String fname = task.getSaveDir() + "/" + task.getFileName();
      File f = new File(fname);
      if (task.errorCode == 3 && f.exists())
      {
        String msg = "use previous download result for " + task.getFileName();
        LogUtil.flush();
        QbeUpdator.getInstance().qbeUpdatingDownloadSuccess(task.getPath(), fname);
        return;
      }
    }
    String fileName = UrlUtils.getFileName(url, null);
    task = new DownloadTask2(url, fileName, 0L, null, (byte) 0);
    task.addListener(new QbeUpdateDownloadCallback(this));
    mgr = EngineManager.getInstance().getCacheStore();
    mgr.addTask(task, mgr);
  }
  
  public final void downloadAndInstallQbe(String url, String qbeId, String qbeName, String caller)
  {
    String fileName = UrlUtils.getFileName(url, null);
    // Installation starts only after the download completes; QbeInstallCallback then reports the
    // outcome as onInstallApp bus events.
    DownloadTask2 task = new DownloadTask2(url, fileName, 0L, null, (byte) 0);
    QbeInstallCallback callback = new QbeInstallCallback(this, qbeId, qbeName);
    task.addListener(callback);
    DownloadManager mgr = EngineManager.getInstance().getCacheStore();
    mgr.addTask(task, mgr);
  }
  
  public final int checkQbeUpdates(Map map)
  {
    // The argument must be a HashMap; any other Map type fails with ClassCastException at this
    // cast.
    return EngineManager.getInstance().getWupManager().checkQbeUpdates((HashMap) map);
  }
  
  public final void smttRequestPermission(String type, String title, String msg,
			  String nomsg, PermissionListener callback)
  {
    // The constructor takes type last, after the callback, unlike this method's parameter order.
    PermissionRequestRunnable r = new PermissionRequestRunnable(this,
        title, msg, nomsg, callback, type);
    Message modeMsg = handler.obtainMessage(4);
    modeMsg.obj = r;
    handler.sendMessage(modeMsg);
  }
  
  public final void runOnUiThread(Runnable r)
  {
    // r always goes through the queue and runs after messages already queued, even when this is
    // called from the handler's own thread.
    Message msg = handler.obtainMessage(4);
    msg.obj = r;
    handler.sendMessage(msg);
  }
  
  public final void copyAssetItem(String item,
		  String target, boolean overwrite) throws IOException
  {
	  // target and item are joined by plain concatenation, so target needs a trailing separator:
	  // /data/x/ with a.js gives /data/x/a.js.
	  String targetFile = target + item;
	  File f = new File(targetFile);
	  if (!overwrite && f.exists())
	    return;
    // The directory is created only if it is missing; a failed mkdirs aborts before any asset is
    // opened.
    File targetPath = new File(target);
	  if (!targetPath.exists() && 
	    !targetPath.mkdirs())
      throw new IOException("failed to create directory " + target);
	  InputStream in = EngineManager.getInstance().getAssets()
	      .open(item);
	  OutputStream out = new FileOutputStream(targetFile);
	  byte[] buf = new byte[1024];
	  int count;
	  // Copies in 1 KB chunks until read reports end of stream (-1).
	  while ((count = in.read(buf)) > 0)
	    out.write(buf, 0, count);
	  out.flush();
	  out.close();
	  in.close();
	}
}
